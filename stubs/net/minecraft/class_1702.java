// Stand-in for the host (Minecraft 1.21.11): HungerManager, the player's food level.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;

    public int method_7586() { return foodLevel; }
    public void method_7580(int foodLevel) { this.foodLevel = foodLevel; }
    public boolean method_7587() { return foodLevel < 20; }
}
