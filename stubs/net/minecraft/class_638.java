// Stand-in for the host (Minecraft 1.21.11): ClientWorld, a client view of the level the player is in.
package net.minecraft;

public class class_638 extends class_1937 {
    public final class_1937 shown;

    public class_638(class_1937 shown) {
        super(shown, true);
        this.shown = shown;
    }
}
