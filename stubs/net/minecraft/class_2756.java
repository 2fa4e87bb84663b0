// Stand-in for the host (Minecraft 1.21.11): DoubleBlockHalf.
package net.minecraft;

public enum class_2756 {
    field_12609, // UPPER
    field_12607  // LOWER
}
