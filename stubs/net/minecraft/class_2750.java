// Stand-in for the host (Minecraft 1.21.11): DoorHinge.
package net.minecraft;

public enum class_2750 {
    field_12588, // LEFT
    field_12586  // RIGHT
}
