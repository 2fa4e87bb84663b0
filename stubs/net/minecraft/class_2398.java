// Stand-in for the host (Minecraft 1.21.11): ParticleTypes, the vanilla particles the mod names.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2400 field_11207 = of("end_rod");
    public static final class_2400 field_11214 = of("portal");
    public static final class_2400 field_11251 = of("smoke");
    public static final class_2400 field_22247 = of("soul");
    public static final class_2400 field_38002 = of("sculk_soul");

    private static class_2400 of(String path) { return new class_2400(class_2960.method_60656(path)); }
}
