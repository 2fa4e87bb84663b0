// Stand-in for the host (Minecraft 1.21.11): Heightmap, only its types; the level answers method_8624.
package net.minecraft;

public class class_2902 {
    private class_2902() {}

    public enum class_2903 {
        field_13203, // world surface: the first air above the highest non-air block
        field_13197  // motion blocking: the first air above the highest block with a collision shape
    }
}
