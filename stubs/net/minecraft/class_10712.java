// Stand-in for the host (Minecraft 1.21.11): TooltipDisplayComponent, an inert holder.
package net.minecraft;

public final class class_10712 {
    public static final class_10712 field_56318 = new class_10712();
}
