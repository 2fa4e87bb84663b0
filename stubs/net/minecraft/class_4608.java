// Stand-in for the host (Minecraft 1.21.11): OverlayTexture, the default overlay value.
package net.minecraft;

public final class class_4608 {
    public static final int field_21444 = 0;

    private class_4608() {
    }
}
