// Stand-in for the host (Minecraft 1.21.11): Dilation, how far a box grows on every side.
package net.minecraft;

public record class_5605(float radius) {
    public static final class_5605 field_27715 = new class_5605(0.0F);
}
