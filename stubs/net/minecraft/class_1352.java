// Stand-in for the host (Minecraft 1.21.11): Goal, the base of the inert AI goals.
package net.minecraft;

public abstract class class_1352 {
    protected final class_1308 mob;

    protected class_1352(class_1308 mob) {
        this.mob = mob;
    }
}
