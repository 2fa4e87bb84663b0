// Stand-in for the host (Minecraft 1.21.11): VertexConsumerProvider, a consumer per render layer.
package net.minecraft;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);
}
