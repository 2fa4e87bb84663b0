// Stand-in for the host (Minecraft 1.21.11): BipedEntityRenderState.
package net.minecraft;

public class class_10034 extends class_10042 {
}
