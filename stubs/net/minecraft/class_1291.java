// Stand-in for the host (Minecraft 1.21.11): StatusEffect, written from the mod's calls.
package net.minecraft;

public class class_1291 {
    private final boolean beneficial;

    public class_1291(boolean beneficial) { this.beneficial = beneficial; }

    public boolean method_5573() { return beneficial; }
}
