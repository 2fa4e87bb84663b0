// Stand-in for the host (Minecraft 1.21.11): RenderTickCounter, passed to HUD callbacks; nothing reads it.
package net.minecraft;

public interface class_9779 {
}
