// Stand-in for the host (Minecraft 1.21.11): EyesFeatureRenderer, a glowing layer with its own render layer.
package net.minecraft;

public abstract class class_4606<S extends class_10017, M extends class_583<S>> extends class_3887<S, M> {
    public class_4606(class_3883<S, M> context) {
        super(context);
    }

    public abstract class_1921 method_23193();
}
