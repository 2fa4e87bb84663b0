// Stand-in for the host (Minecraft 1.21.11): BedPart.
package net.minecraft;

public enum class_2742 {
    field_12560, // HEAD
    field_12557  // FOOT
}
