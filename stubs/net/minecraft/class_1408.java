// Stand-in for the host (Minecraft 1.21.11): EntityNavigation, an inert holder of the last path request.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    public class_1297 pathTarget;
    public double pathSpeed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    public boolean method_6335(class_1297 target, double speed) {
        this.pathTarget = target;
        this.pathSpeed = speed;
        return true;
    }

    public void method_6340() {
        pathTarget = null;
    }

    public boolean method_6357() { return pathTarget == null; }
    public void method_6354(boolean canSwim) { }
    public void method_70687(boolean canOpenDoors) { }
}
