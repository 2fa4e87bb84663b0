// Stand-in for the host (Minecraft 1.21.11): Fluid, only its name (empty, water, lava).
package net.minecraft;

public final class class_3611 {
    public static final class_3611 EMPTY = new class_3611("empty");
    public static final class_3611 WATER = new class_3611("water");
    public static final class_3611 LAVA = new class_3611("lava");

    private final String name;

    private class_3611(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
