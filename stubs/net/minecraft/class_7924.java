// Stand-in for the host (Minecraft 1.21.11): RegistryKeys, written from the mod's calls.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}

    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.method_29180(class_2960.method_60656("item"));
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.method_29180(class_2960.method_60656("block"));
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.method_29180(class_2960.method_60656("entity_type"));
    /**
     * The item group registry is named item_group here, while the host names it creative_mode_tab.
     */
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.method_29180(class_2960.method_60656("item_group"));
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_60656("dimension"));
    public static final class_5321<class_2378<class_3414>> SOUND_EVENT = class_5321.method_29180(class_2960.method_60656("sound_event"));
    public static final class_5321<class_2378<class_1291>> STATUS_EFFECT = class_5321.method_29180(class_2960.method_60656("mob_effect"));
    public static final class_5321<class_2378<class_1959>> BIOME = class_5321.method_29180(class_2960.method_60656("worldgen/biome"));
    public static final class_5321<class_2378<class_3195>> STRUCTURE = class_5321.method_29180(class_2960.method_60656("worldgen/structure"));
}
