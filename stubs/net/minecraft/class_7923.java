// Stand-in for the host (Minecraft 1.21.11): Registries, written from the mod's calls.
package net.minecraft;

/**
 * Only five registries are declared here, while the host's Registries holds many more.
 */
public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_7924.SOUND_EVENT);
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254);
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266);
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_7924.field_44688);
}
