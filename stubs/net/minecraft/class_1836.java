// Stand-in for the host (Minecraft 1.21.11): TooltipType (basic, advanced).
package net.minecraft;

public enum class_1836 {
    field_41324, field_41325
}
