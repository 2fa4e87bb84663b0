// Stand-in for the host (Minecraft 1.21.11): BiomeKeys, written from the mod's calls.
package net.minecraft;

public final class class_1972 {
    private class_1972() {}

    public static final class_5321<class_1959> field_9451 = class_5321.method_29179(class_7924.BIOME, class_2960.method_60656("plains"));
}
