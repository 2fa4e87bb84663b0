// Stand-in for the host (Minecraft 1.21.11): AbstractBlock and its Settings, written from the mod's calls.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    public final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public static class class_2251 {
        // Only collision is kept; the stand-in has no map colours, block sounds, breaking, light or culling.
        public boolean collision = true;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_63500(class_5321<class_2248> key) {
            return this;
        }

        public class_2251 method_31710(class_3620 color) {
            return this;
        }

        public class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        public class_2251 method_9626(class_2498 group) {
            return this;
        }

        // noCollision: entities and rays pass through
        public class_2251 method_9634() {
            collision = false;
            return this;
        }

        // nonOpaque
        public class_2251 method_22488() {
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            return this;
        }

        // no break particles
        public class_2251 method_42327() {
            return this;
        }
    }
}
