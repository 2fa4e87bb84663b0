// Stand-in for the host (Minecraft 1.21.11): HostileEntity, written from the mod's calls.
package net.minecraft;

public class class_1588 extends class_1308 {
    public class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26918() {
        return class_1308.method_26828().method_26867(class_5134.field_23721);
    }
}
