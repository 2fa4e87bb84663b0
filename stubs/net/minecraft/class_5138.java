// Stand-in for the host (Minecraft 1.21.11): StructureAccessor; a nether level reports a fortress within |x|,|z| <= 64.
package net.minecraft;

import java.util.function.Predicate;

public final class class_5138 {
    private static final class_6880<class_3195> FORTRESS = new class_6880<>(class_7058.field_37182, new class_3195());

    private final class_1937 level;

    public class_5138(class_1937 level) { this.level = level; }

    /**
     * The host instead checks stored structure starts whose bounds contain pos.
     */
    public class_3449 method_41413(class_2338 pos, Predicate<class_6880<class_3195>> predicate) {
        boolean fortress = level.method_27983().equals(class_1937.field_25180)
                && Math.abs(pos.method_10263()) <= 64 && Math.abs(pos.method_10260()) <= 64;
        return fortress && predicate.test(FORTRESS) ? new class_3449(FORTRESS) : class_3449.NONE;
    }
}
