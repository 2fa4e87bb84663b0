// Stand-in for the host (Minecraft 1.21.11): WanderAroundFarGoal, inert.
package net.minecraft;

public class class_1394 extends class_1352 {
    public final double speed;

    public class_1394(class_1308 mob, double speed) {
        super(mob);
        this.speed = speed;
    }
}
