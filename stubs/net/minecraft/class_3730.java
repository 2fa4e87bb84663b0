// Stand-in for the host (Minecraft 1.21.11): SpawnReason, written from the mod's calls.
package net.minecraft;

public enum class_3730 {
    field_16462,
    field_16467,
    field_16468,
    field_16474,
    field_16465 // spawn egg, for the stand-in's class_1826
}
