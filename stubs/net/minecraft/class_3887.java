// Stand-in for the host (Minecraft 1.21.11): FeatureRenderer, an extra layer drawn over an entity's model.
package net.minecraft;

public abstract class class_3887<S extends class_10017, M extends class_583<? super S>> {
    private final class_3883<S, M> context;

    public class_3887(class_3883<S, M> context) {
        this.context = context;
    }

    public M method_17165() {
        return context.method_4038();
    }
}
