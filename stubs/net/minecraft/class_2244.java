// Stand-in for the host (Minecraft 1.21.11): BedBlock and its state properties.
package net.minecraft;

/**
 * Has no occupied property, unlike Minecraft's bed.
 */
public class class_2244 extends class_2248 {
    public static final class_2754<class_2742> field_9967 = class_2754.method_11850("part");
    public static final class_2754<class_2350> field_11177 = class_2754.method_11850("facing");

    public class_2244(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11177, class_2350.field_11043).method_11657(field_9967, class_2742.field_12557));
    }
}
