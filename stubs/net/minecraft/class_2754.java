// Stand-in for the host (Minecraft 1.21.11): EnumProperty (also used for directions).
package net.minecraft;

public final class class_2754<T> extends class_2769<T> {
    private class_2754(String name) {
        super(name);
    }

    public static <T> class_2754<T> method_11850(String name) {
        return new class_2754<>(name);
    }
}
