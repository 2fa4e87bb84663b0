// Stand-in for the host (Minecraft 1.21.11): the chest block entity, 27 slots and a custom name.
package net.minecraft;

public class class_2624 extends class_2586 implements class_1263 {
    private final class_1799[] slots = new class_1799[27];
    private class_2561 customName;

    public class_2624(class_2338 pos, class_2680 state) {
        super(pos, state);
        java.util.Arrays.fill(slots, class_1799.field_8037);
    }

    public class_2561 method_5797() {
        return customName;
    }

    @Override
    public void method_58683(class_1799 stack) {
        // Takes only the custom name, while the host also copies the stack's lock and stored
        // contents.
        customName = stack.method_58694(class_9334.field_49631);
    }

    @Override
    public int method_5439() {
        return slots.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    @Override
    public void method_5431() {
    }
}
