// Stand-in for the host (Minecraft 1.21.11): PlayerInventory, 36 main slots plus the off hand.
package net.minecraft;

import java.util.function.Predicate;

public class class_1661 implements class_1263 {
    public static final int MAIN_SIZE = 36;
    public final class_1799[] main = new class_1799[MAIN_SIZE];
    public class_1799 offHand = class_1799.field_8037;
    public int selectedSlot;

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    @Override
    public int method_5439() { return MAIN_SIZE; }

    /**
     * Only slots 0 to 35 answer here, while the host also maps 36 to 40 to the armor and off hand.
     */
    @Override
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < MAIN_SIZE ? main[slot] : class_1799.field_8037; }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < MAIN_SIZE) main[slot] = stack;
    }

    @Override
    public void method_5431() {
    }

    public class_1799 method_7391() { return main[selectedSlot]; }

    // Merges into stacks of the same item and components, then fills empty slots; false if anything is left.
    public boolean method_7394(class_1799 stack) {
        // Unlike the host, merging skips the off hand and does not try the selected slot first.
        if (stack.method_7960()) return false;
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            class_1799 held = main[i];
            if (!held.method_7960() && class_1799.method_31577(held, stack) && held.method_7947() < held.method_7914()) {
                int moved = Math.min(stack.method_7947(), held.method_7914() - held.method_7947());
                held.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                main[i] = stack.method_7972();
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }

    public boolean method_55753(Predicate<class_1799> predicate) {
        for (class_1799 stack : main) {
            if (!stack.method_7960() && predicate.test(stack)) return true;
        }
        return !offHand.method_7960() && predicate.test(offHand);
    }

    public boolean method_7379(class_1799 wanted) {
        return method_55753(stack -> class_1799.method_31577(stack, wanted));
    }
}
