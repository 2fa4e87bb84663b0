// Stand-in for the host (Minecraft 1.21.11): LivingEntityRenderState, adds look and walk.
package net.minecraft;

public class class_10042 extends class_10017 {
    public float headYaw; // relative to the body, degrees
    public float pitch; // degrees
    public float field_53450; // walk cycle position
    public float field_53451; // walk amplitude, 0 to 1
}
