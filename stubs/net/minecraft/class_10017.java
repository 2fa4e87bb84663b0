// Stand-in for the host (Minecraft 1.21.11): EntityRenderState, what a renderer copied from an entity.
package net.minecraft;

public class class_10017 {
    public double x, y, z;
    public float field_53328; // age in ticks, with the partial tick
}
