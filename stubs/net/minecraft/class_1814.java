// Stand-in for the host (Minecraft 1.21.11): Rarity (common, uncommon, rare, epic).
package net.minecraft;

public enum class_1814 {
    field_8906, field_8907, field_8903, field_8904
}
