// Stand-in for the host (Minecraft 1.21.11): FluidState, the fluid at a position.
package net.minecraft;

public final class class_3610 {
    private final class_3611 fluid;

    public class_3610(class_3611 fluid) { this.fluid = fluid; }

    public class_3611 method_15772() { return fluid; }

    public boolean method_15769() { return fluid == class_3611.EMPTY; }

    public boolean method_15767(class_6862<class_3611> tag) { return tag.contains(fluid); }
}
