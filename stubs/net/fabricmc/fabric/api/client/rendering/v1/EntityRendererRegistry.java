// Stand-in for the host (Fabric API): entity type -> renderer factory.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public final class EntityRendererRegistry {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    public static <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
        FACTORIES.put(type, factory);
    }

    // Harness: the factory registered for a type, or null.
    public static class_5617<?> get(class_1299<?> type) {
        return FACTORIES.get(type);
    }

    // Harness: all registered factories.
    public static Map<class_1299<?>, class_5617<?>> factories() {
        return FACTORIES;
    }

    // Harness: builds the renderer for a type as the host does, baking its model layers; null if none.
    @SuppressWarnings("unchecked")
    public static <E extends class_1297> class_897<E, ?> create(class_1299<E> type) {
        class_5617<E> factory = (class_5617<E>) FACTORIES.get(type);
        return factory == null ? null : factory.method_32166(new class_5617.class_5618());
    }
}
