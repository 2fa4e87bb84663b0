// Stand-in for the host (Minecraft 1.21.11): ModelPartBuilder, the boxes of one part.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the box overloads the mod calls exist here; the game's builder has more, such as boxes with
 * a name.
 */
public class class_5606 {
    // One box: texture offset, corner, size, growth and mirroring.
    public record Cuboid(int u, int v, float x, float y, float z, float width, float height, float depth,
            float dilation, boolean mirror) {}

    public final List<Cuboid> cuboids = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    public static class_5606 method_32108() {
        return new class_5606();
    }

    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public class_5606 method_32096() {
        mirror = true;
        return this;
    }

    public class_5606 method_32097(float x, float y, float z, float width, float height, float depth) {
        return method_32098(x, y, z, width, height, depth, class_5605.field_27715);
    }

    public class_5606 method_32098(float x, float y, float z, float width, float height, float depth, class_5605 dilation) {
        cuboids.add(new Cuboid(u, v, x, y, z, width, height, depth, dilation.radius(), mirror));
        return this;
    }
}
