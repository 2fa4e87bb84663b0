// Stand-in for the host (Minecraft 1.21.11): StairsBlock and its facing property.
package net.minecraft;

public class class_2510 extends class_2248 {
    public static final class_2754<class_2350> field_11571 = class_2754.method_11850("facing");

    public class_2510(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11571, class_2350.field_11043));
    }
}
