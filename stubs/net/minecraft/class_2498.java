// Stand-in for the host (Minecraft 1.21.11): BlockSoundGroup, only the groups the mod names.
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11544 = new class_2498("stone");
    public static final class_2498 field_22146 = new class_2498("nether_bricks");
    public static final class_2498 field_29033 = new class_2498("deepslate");
    public static final class_2498 field_37644 = new class_2498("sculk");

    public final String name;

    private class_2498(String name) {
        this.name = name;
    }
}
