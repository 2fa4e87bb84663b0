// Stand-in for the host (Minecraft 1.21.11): MinecraftClient, the integrated client, written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;
    private List<Runnable> pending;

    public final MinecraftServer server;
    public class_3222 field_1724; // the player
    public class_638 field_1687; // the level the player is in, as the client sees it
    public final class_757 field_1773 = new class_757();
    public final class_315 field_1690 = new class_315();
    public class_437 field_1755; // current screen
    // Harness: scaled window size, and what the last frame drew.
    public int width = 480;
    public int height = 270;
    public class_332 lastHud;
    public WorldRenderContext lastWorldRender;

    private class_310(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_1724 = player;
        followPlayer();
    }

    public static class_310 method_1551() {
        return instance;
    }

    // Harness: makes the integrated client for this player.
    public static class_310 start(MinecraftServer server, class_3222 player) {
        stop();
        instance = new class_310(server, player);
        return instance;
    }

    // Harness: the player leaves the level (the client ticks once without it), then no client any more.
    public static void stop() {
        if (instance != null) {
            instance.field_1724 = null;
            instance.tick();
        }
        instance = null;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    // A task handed over during the client's tick (a reply to what the tick sent) waits until the tick is done.
    public void execute(Runnable task) {
        if (pending != null) pending.add(task); else task.run();
    }

    // Harness: one client tick after the server's, then the tasks handed over meanwhile, then one frame.
    public void tick() {
        followPlayer();
        pending = new ArrayList<>();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        List<Runnable> tasks = pending;
        pending = null;
        tasks.forEach(Runnable::run);
        renderFrame();
    }

    // Harness: draws one frame: the world (after entities), the HUD, then the open screen.
    public void renderFrame() {
        followPlayer();
        lastWorldRender = new WorldRenderContext();
        if (field_1687 != null) WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(lastWorldRender);
        lastHud = new class_332(width, height);
        HudRenderCallback.EVENT.invoker().onHudRender(lastHud, new class_9779() {});
        if (field_1755 != null) field_1755.method_25394(lastHud, 0, 0, 1.0F);
    }

    // Keeps the player (a respawn makes a new one), the shown level and the camera up to date.
    private void followPlayer() {
        if (field_1724 == null) {
            field_1687 = null;
            return;
        }
        UUID uuid = field_1724.method_5667();
        class_3222 current = server.method_3760().method_14602(uuid);
        if (current != null) field_1724 = current;
        class_1937 level = field_1724.method_73183();
        if (level == null) {
            field_1687 = null;
        } else if (field_1687 == null || field_1687.shown != level) {
            field_1687 = new class_638(level);
        }
        field_1773.method_19418().update(field_1724);
    }
}
