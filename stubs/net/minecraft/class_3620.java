// Stand-in for the host (Minecraft 1.21.11): MapColor, only the colours the mod names.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16009 = new class_3620(29);
    public static final class_3620 field_16014 = new class_3620(15);
    public static final class_3620 field_16020 = new class_3620(28);

    public final int id;

    private class_3620(int id) {
        this.id = id;
    }
}
