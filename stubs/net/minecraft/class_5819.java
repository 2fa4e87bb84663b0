// Stand-in for the host (Minecraft 1.21.11): Random, a wrapper over java.util.Random, written from the mod's calls.
package net.minecraft;

/**
 * Lacks the host Random's methods for splitting and skipping; each call forwards to one
 * java.util.Random.
 */
public class class_5819 {
    private final java.util.Random random;

    private class_5819(java.util.Random random) { this.random = random; }

    public static class_5819 method_43047() { return new class_5819(new java.util.Random()); }
    public static class_5819 method_43049(long seed) { return new class_5819(new java.util.Random(seed)); }

    public void method_43052(long seed) { random.setSeed(seed); }
    public int method_43054() { return random.nextInt(); }
    public int method_43048(int bound) { return random.nextInt(bound); }
    public boolean method_43056() { return random.nextBoolean(); }
    public float method_43057() { return random.nextFloat(); }
    public double method_43058() { return random.nextDouble(); }
    public double method_43059() { return random.nextGaussian(); }
    public long method_43055() { return random.nextLong(); }
}
