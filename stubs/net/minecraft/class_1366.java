// Stand-in for the host (Minecraft 1.21.11): MeleeAttackGoal, inert.
package net.minecraft;

public class class_1366 extends class_1352 {
    public final double speed;
    public final boolean pauseWhenIdle;

    public class_1366(class_1308 mob, double speed, boolean pauseWhenIdle) {
        super(mob);
        this.speed = speed;
        this.pauseWhenIdle = pauseWhenIdle;
    }
}
