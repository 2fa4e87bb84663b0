/*
 * Opens rare attack windows per player and deals periodic damage while a window lasts. `request`
 * filters by attackability, a per-player check cooldown, a tension of at least 72 and a location
 * that matches the watcher type. It then rolls against the configured chance, and on success
 * records the window's end, the first hit tick and the type. `tick` closes the window when it
 * expires or the location stops matching, and otherwise hits every 45 to 75 ticks. `clear` removes
 * all four map entries.
 */
package com.galvorix.watched.system;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.network.WatcherAggroPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

public final class RareAggroSystem {
    private static final class_5819 RANDOM = class_5819.method_43047();
    private static final Map<UUID, Integer> CHECK_AT = new HashMap<UUID, Integer>();
    private static final Map<UUID, Integer> UNTIL = new HashMap<UUID, Integer>();
    private static final Map<UUID, Integer> NEXT_HIT = new HashMap<UUID, Integer>();
    private static final Map<UUID, Integer> TYPE = new HashMap<UUID, Integer>();

    private RareAggroSystem() {
    }

    public static void request(class_3222 player, int watcherType, int tick) {
        if (!WatchedFromAfar.canBeAttacked(player) || tick < CHECK_AT.getOrDefault(player.method_5667(), 0)) {
            return;
        }
        if (FalseSafetySystem.getTension(player) < 72) {
            return;
        }
        // SURFACE needs the surface, CAVE needs deep underground, and any other type is never
        // valid.
        boolean valid = watcherType == WatcherAggroPayload.SURFACE ? WatchedFromAfar.isPlayerOnSurface(player)
                : watcherType == WatcherAggroPayload.CAVE && WatchedFromAfar.isPlayerDeepUnderground(player);
        if (!valid) {
            return;
        }

        UUID id = player.method_5667();
        // The cooldown is set before the chance roll, so a failed roll also waits the full scaled
        // delay.
        CHECK_AT.put(id, tick + WatchedConfig.delay(1200));
        if (RANDOM.method_43058() >= WatchedConfig.get().rareAggressionChance) {
            return;
        }

        // The window lasts 600 ticks, with the first hit 55 ticks after the request.
        UNTIL.put(id, tick + 600);
        NEXT_HIT.put(id, tick + 55);
        TYPE.put(id, watcherType);
        WatchedFromAfar.sendHorror(player, watcherType == WatcherAggroPayload.SURFACE ? HorrorEventPayload.AGGRO_SURFACE : HorrorEventPayload.AGGRO_CAVE);
    }

    public static void tick(class_3222 player, int tick) {
        UUID id = player.method_5667();
        Integer until = UNTIL.get(id);
        if (until == null) {
            return;
        }
        // A missing TYPE is treated as SURFACE.
        int type = TYPE.getOrDefault(id, WatcherAggroPayload.SURFACE);
        boolean stillValid = type == WatcherAggroPayload.SURFACE ? WatchedFromAfar.isPlayerOnSurface(player)
                : WatchedFromAfar.isPlayerDeepUnderground(player);
        if (tick >= until || !stillValid || !WatchedFromAfar.canBeAttacked(player)) {
            UNTIL.remove(id);
            NEXT_HIT.remove(id);
            TYPE.remove(id);
            return;
        }
        // If a window exists without a hit time, the default pushes the hit 55 ticks past the
        // current tick.
        if (tick < NEXT_HIT.getOrDefault(id, tick + 55)) {
            return;
        }
        // The next gap is 45 plus a random draw bounded by 31, giving 45 to 75 ticks.
        NEXT_HIT.put(id, tick + 45 + RANDOM.method_43048(31));
        player.method_64397(player.method_51469(), player.method_48923().method_48830(),
                WatchedConfig.damage(4.0F + RANDOM.method_43057() * 3.0F));
        WatchedFromAfar.playToPlayer(player, class_3417.field_38064, class_3419.field_15248, 0.8F, 0.7F);
    }

    public static void clear(UUID id) {
        CHECK_AT.remove(id);
        UNTIL.remove(id);
        NEXT_HIT.remove(id);
        TYPE.remove(id);
    }
}
