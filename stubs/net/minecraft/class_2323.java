// Stand-in for the host (Minecraft 1.21.11): DoorBlock and its state properties.
package net.minecraft;

/**
 * Holds state only: unlike Minecraft's door, using it never opens it and placing it adds no upper
 * half.
 */
public class class_2323 extends class_2248 {
    public static final class_2754<class_2350> field_10938 = class_2754.method_11850("facing");
    public static final class_2754<class_2750> field_10941 = class_2754.method_11850("hinge");
    public static final class_2754<class_2756> field_10946 = class_2754.method_11850("half");
    public static final class_2746 field_10945 = class_2746.method_11825("open");
    public static final class_2746 field_10940 = class_2746.method_11825("powered");

    public class_2323(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10938, class_2350.field_11043).method_11657(field_10941, class_2750.field_12588)
            .method_11657(field_10946, class_2756.field_12607).method_11657(field_10945, false).method_11657(field_10940, false));
    }
}
