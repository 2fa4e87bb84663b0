// Stand-in for the host (Minecraft 1.21.11): Structure, an empty value type for structure keys and entries.
package net.minecraft;

public class class_3195 {
}
