// Stand-in for the host (Minecraft 1.21.11): FluidTags (water, lava).
package net.minecraft;

public final class class_3486 {
    private class_3486() {}

    public static final class_6862<class_3611> field_15517 = new class_6862<>(class_2960.method_60656("water"), f -> f == class_3611.WATER);
    public static final class_6862<class_3611> field_15518 = new class_6862<>(class_2960.method_60656("lava"), f -> f == class_3611.LAVA);
}
