// Stand-in for the host (Minecraft 1.21.11): ModelData, the root of a part tree.
package net.minecraft;

public class class_5609 {
    private final class_5610 root = new class_5610(new class_5606(), class_5603.field_27701);

    public class_5610 method_32111() {
        return root;
    }
}
