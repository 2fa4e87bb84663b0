// Stand-in for the host (Minecraft 1.21.11): SpawnGroup, written from the mod's calls.
package net.minecraft;

public enum class_1311 {
    field_6302,
    field_17715
}
