// Stand-in for the host (Fabric API): model layer -> geometry provider.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_5601;
import net.minecraft.class_5607;

public final class EntityModelLayerRegistry {
    private static final Map<class_5601, TexturedModelDataProvider> PROVIDERS = new LinkedHashMap<>();

    private EntityModelLayerRegistry() {
    }

    public static void registerModelLayer(class_5601 layer, TexturedModelDataProvider provider) {
        PROVIDERS.put(layer, provider);
    }

    // Harness: the provider registered for a layer, or null.
    public static TexturedModelDataProvider get(class_5601 layer) {
        return PROVIDERS.get(layer);
    }

    // Harness: all registered layers.
    public static Map<class_5601, TexturedModelDataProvider> layers() {
        return PROVIDERS;
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider {
        class_5607 createModelData();
    }
}
