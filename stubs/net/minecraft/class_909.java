// Stand-in for the host (Minecraft 1.21.11): BipedEntityRenderer.
package net.minecraft;

public abstract class class_909<T extends class_1308, S extends class_10034, M extends class_572<S>> extends class_927<T, S, M> {
    public class_909(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    // Fills the biped part of a state; the stand-in keeps no held items or poses, so nothing is copied.
    public static void method_62461(class_1309 entity, class_10034 state, float tickDelta, Object itemModels) {
    }
}
