// Stand-in for the host (Minecraft 1.21.11): MathHelper, written from the mod's calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15340(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int method_15357(double v) { return (int) Math.floor(v); }
    /**
     * Uses exact Math.sin and cos, unlike the host's MathHelper, which reads a lookup table.
     */
    public static float method_15374(float v) { return (float) Math.sin(v); }
    public static float method_15362(float v) { return (float) Math.cos(v); }
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }
}
