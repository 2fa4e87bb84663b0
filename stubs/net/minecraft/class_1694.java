// Stand-in for the host (Minecraft 1.21.11): MinecartEntity (the rideable one).
package net.minecraft;

public class class_1694 extends class_1688 {
    public class_1297 rider;

    public class_1694(class_1299<? extends class_1694> type, class_1937 world) {
        super(type, world);
    }

    // True while nobody rides it.
    public boolean method_5442() { return rider == null; }
}
