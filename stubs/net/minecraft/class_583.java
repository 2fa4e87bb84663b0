// Stand-in for the host (Minecraft 1.21.11): EntityModel, a root part posed from a render state.
package net.minecraft;

public abstract class class_583<S extends class_10017> {
    protected final class_630 root;

    protected class_583(class_630 root) {
        this.root = root;
    }

    public class_630 method_63512() {
        return root;
    }

    // Resets every part to its geometry pose; subclasses pose from the state after this.
    public void method_17087(S state) {
        root.resetTransform();
    }
}
