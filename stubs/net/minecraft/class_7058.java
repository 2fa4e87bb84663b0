// Stand-in for the host (Minecraft 1.21.11): StructureKeys, written from the mod's calls.
package net.minecraft;

public final class class_7058 {
    private class_7058() {}

    public static final class_5321<class_3195> field_37182 = class_5321.method_29179(class_7924.STRUCTURE, class_2960.method_60656("fortress"));
}
