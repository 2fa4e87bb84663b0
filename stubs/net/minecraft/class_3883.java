// Stand-in for the host (Minecraft 1.21.11): FeatureRendererContext, gives feature layers the model.
package net.minecraft;

public interface class_3883<S extends class_10017, M extends class_583<? super S>> {
    M method_4038();
}
