// Stand-in for the host (Minecraft 1.21.11): VertexConsumer, a vertex and its attributes, chained.
package net.minecraft;

import java.util.List;

public interface class_4588 {
    class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z);
    class_4588 method_1336(int red, int green, int blue, int alpha);
    class_4588 method_22913(float u, float v);
    class_4588 method_22922(int overlay);
    class_4588 method_60803(int light);
    class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z);

    // Harness: one recorded vertex.
    final class Vertex {
        public class_1921 layer;
        public float x, y, z, u, v;
        public int color, overlay, light;
    }

    // Harness: appends each vertex begun with method_56824 to a list; later calls fill in the last one.
    final class Recorder implements class_4588 {
        private final class_1921 layer;
        private final List<Vertex> out;
        private Vertex last;

        public Recorder(class_1921 layer, List<Vertex> out) {
            this.layer = layer;
            this.out = out;
        }

        /**
         * The pose is ignored and the position is stored as given, while the host's consumer
         * transforms it by the pose matrix.
         */
        public class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
            last = new Vertex();
            last.layer = layer;
            last.x = x;
            last.y = y;
            last.z = z;
            out.add(last);
            return this;
        }

        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            last.color = alpha << 24 | red << 16 | green << 8 | blue;
            return this;
        }

        public class_4588 method_22913(float u, float v) {
            last.u = u;
            last.v = v;
            return this;
        }

        public class_4588 method_22922(int overlay) {
            last.overlay = overlay;
            return this;
        }

        public class_4588 method_60803(int light) {
            last.light = light;
            return this;
        }

        /**
         * Normals are discarded here, while a real consumer writes them into the vertex.
         */
        public class_4588 method_60831(class_4587.class_4665 pose, float x, float y, float z) {
            return this;
        }
    }
}
