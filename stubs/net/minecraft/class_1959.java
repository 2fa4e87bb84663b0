// Stand-in for the host (Minecraft 1.21.11): Biome, an empty value type for biome keys and entries.
package net.minecraft;

public class class_1959 {
}
