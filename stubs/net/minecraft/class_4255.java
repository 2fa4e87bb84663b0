// Stand-in for the host (Minecraft 1.21.11): LongDoorInteractGoal, inert.
package net.minecraft;

public class class_4255 extends class_1352 {
    public final boolean closeDoor;

    public class_4255(class_1308 mob, boolean closeDoor) {
        super(mob);
        this.closeDoor = closeDoor;
    }
}
