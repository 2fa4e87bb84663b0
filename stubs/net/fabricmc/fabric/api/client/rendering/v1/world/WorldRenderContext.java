// Stand-in for the host (Fabric API): the context of one world render, recording the vertices drawn.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

public final class WorldRenderContext {
    private final class_4587 matrices = new class_4587();
    private final List<class_4588.Vertex> vertices = new ArrayList<>();
    private final class_4597 consumers = layer -> new class_4588.Recorder(layer, vertices);

    public class_4587 matrices() {
        return matrices;
    }

    public class_4597 consumers() {
        return consumers;
    }

    // Harness: every vertex drawn through consumers(), in order.
    public List<class_4588.Vertex> vertices() {
        return vertices;
    }
}
