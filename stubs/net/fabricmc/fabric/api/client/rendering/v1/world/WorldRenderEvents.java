// Stand-in for the host (Fabric API): world render events; the stand-in client fires AFTER_ENTITIES once a frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(ls -> context -> {
        for (AfterEntities l : ls) l.afterEntities(context);
    });

    private WorldRenderEvents() {
    }

    @FunctionalInterface
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }
}
