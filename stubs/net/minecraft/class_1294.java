// Stand-in for the host (Minecraft 1.21.11): StatusEffects, the vanilla effects the mod names, as registry entries.
package net.minecraft;

public final class class_1294 {
    private class_1294() {}

    public static final class_6880<class_1291> field_5904 = of("speed", true);
    public static final class_6880<class_1291> field_5909 = of("slowness", false);
    public static final class_6880<class_1291> field_5917 = of("haste", true);
    public static final class_6880<class_1291> field_5910 = of("strength", true);
    public static final class_6880<class_1291> field_5924 = of("regeneration", true);
    public static final class_6880<class_1291> field_5907 = of("resistance", true);
    public static final class_6880<class_1291> field_5918 = of("fire_resistance", true);
    public static final class_6880<class_1291> field_5923 = of("water_breathing", true);
    public static final class_6880<class_1291> field_5905 = of("invisibility", true);
    public static final class_6880<class_1291> field_5925 = of("night_vision", true);
    public static final class_6880<class_1291> field_5911 = of("weakness", false);
    public static final class_6880<class_1291> field_5898 = of("absorption", true);
    public static final class_6880<class_1291> field_5912 = of("glowing", false);
    public static final class_6880<class_1291> field_5926 = of("luck", true);
    public static final class_6880<class_1291> field_5906 = of("slow_falling", true);
    public static final class_6880<class_1291> field_38092 = of("darkness", false);

    /**
     * Each effect here holds only its key and a beneficial flag, with none of the colour, category
     * or attribute modifiers that the game's effects carry.
     */
    private static class_6880<class_1291> of(String path, boolean beneficial) {
        return new class_6880<>(class_5321.method_29179(class_7924.STATUS_EFFECT, class_2960.method_60656(path)), new class_1291(beneficial));
    }
}
