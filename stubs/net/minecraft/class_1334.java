// Stand-in for the host (Minecraft 1.21.11): JumpControl, an inert jump flag.
package net.minecraft;

public class class_1334 {
    public boolean active;

    public void method_6233() {
        active = true;
    }
}
