// Stand-in for the host (Minecraft 1.21.11): CommandRegistryAccess, handed to command registration.
package net.minecraft;

public class class_7157 {
}
