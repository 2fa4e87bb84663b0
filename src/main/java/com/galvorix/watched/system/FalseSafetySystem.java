/*
 * Keeps a per-player tension score from 0 to 100 and spends it on staged scares in the overworld,
 * for players WatchedFromAfar.canBeAttacked accepts. tick watches sleep on every tick to catch
 * waking. Every 20 ticks it adjusts tension by night, home and company, and once NEXT_EVENT is due
 * it fires a directed event and lowers tension. onWake may fire a sleep event that also delays the
 * next directed one. AdaptiveHauntingSystem reads and lowers the same score.
 */
package com.galvorix.watched.system;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.network.HorrorEventPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/** Tracks per-player tension in the overworld and plays harmless false alarms and wake-up events. */
public final class FalseSafetySystem {
    private static final class_5819 RANDOM = class_5819.method_43047();
    private static final Map<UUID, Integer> TENSION = new HashMap<>();
    private static final Map<UUID, Integer> NEXT_EVENT = new HashMap<>();
    private static final Map<UUID, Boolean> WAS_SLEEPING = new HashMap<>();

    private FalseSafetySystem() {}

    public static void tick(class_3222 player, int tick) {
        boolean inSurvivalWorld = player.method_51469().method_27983() == class_1937.field_25179 && WatchedFromAfar.canBeAttacked(player);
        if (!inSurvivalWorld) return;

        UUID id = player.method_5667();
        boolean sleeping = player.method_6113();
        // The sleep check runs before the 20-tick gate, because a wake on any other tick would
        // otherwise be missed.
        boolean wakingUp = WAS_SLEEPING.getOrDefault(id, false) && !sleeping;
        WAS_SLEEPING.put(id, sleeping);
        if (wakingUp) onWake(player, tick);

        if (tick % 20 != 0) {
            return;
        }
        boolean night = isNight(player.method_51469());
        boolean nearHome = PlayerHomeSystem.isNearHome(player, 28.0);
        // Counts players within 2304.0 by method_5858, including the player itself, so a count of
        // 1 means no one else is near.
        boolean alone = player.method_51469().method_18766(
                other -> other.method_5858(player) <= 2304.0).size() <= 1;

        int tension = TENSION.getOrDefault(id, 0);
        // At each 20-tick step, day gives -1. Night gives +1, plus 2 near home, plus 2 more when
        // alone on a multiple of 100. A lone player near home at night gains 5 at tick 1000 and 3
        // at tick 1020.
        tension += night ? 1 : -1;
        if (nearHome && night) tension += 2;
        if (alone && night && tick % 100 == 0) tension += 2;
        tension = Math.max(0, Math.min(100, tension));
        TENSION.put(id, tension);

        // The first due tick is WatchedConfig.delay of 30 * 60 plus a random extra, and it is
        // stored only once. Later due ticks come from the trigger below or from onWake.
        int next = NEXT_EVENT.getOrDefault(id, tick + WatchedConfig.delay(30 * 60 + RANDOM.method_43048(30 * 60 + 1)));
        NEXT_EVENT.putIfAbsent(id, next);
        if (WatchedConfig.get().allowAtmosphericClues && !sleeping && tick >= next && tension >= 18) {
            triggerDirectedEvent(player, tension);
            // Tension falls by 22 after an event, so 30 becomes 8 and must climb past 18 again.
            TENSION.put(id, Math.max(0, tension - 22));
            NEXT_EVENT.put(id, tick + WatchedConfig.delay(90 * 20 + RANDOM.method_43048(150 * 20 + 1)));
        }
    }

    private static void triggerDirectedEvent(class_3222 player, int tension) {
        class_3218 level = player.method_51469();
        class_2338 base = player.method_24515();
        float roll = RANDOM.method_43057();

        // At high tension, a roll of 0.48 or more sends a watcher event instead of plain evidence;
        // near home at night it becomes a window sighting.
        if (tension >= 42 && !(roll < 0.48F)) {
            if (PlayerHomeSystem.isNearHome(player, 28.0) && isNight(level)) {
                WatchedFromAfar.sendHorror(player, HorrorEventPayload.WINDOW_WATCHER);
                playEvidence(level, base);
                notifyWitnesses(player);
                WatchedFromAfar.giveFalseSafetyEntry(player, "window");
            } else {
                // This branch plays no local evidence and gives no entry.
                WatchedFromAfar.sendHorror(player, HorrorEventPayload.HOME_WATCH);
                notifyWitnesses(player);
            }
            return;
        }

        playEvidence(level, base);
        notifyWitnesses(player);
    }

    private static void onWake(class_3222 player, int tick) {
        if (!WatchedConfig.get().allowSleepEvents) {
            return;
        }

        int tension = TENSION.getOrDefault(player.method_5667(), 0);
        // The chance is 0.12 + tension / 180, capped at 0.55. Tension 0 gives 0.12, tension 54
        // gives 0.42, and 78 or more hits the cap.
        if (RANDOM.method_43057() > Math.min(0.55F, 0.12F + tension / 180.0F)) {
            return;
        }

        WatchedFromAfar.sendHorror(player, HorrorEventPayload.SLEEP_EVENT);
        notifyWitnesses(player);
        WatchedFromAfar.giveFalseSafetyEntry(player, "sleep");
        // Subtracts 30 but floors at 10, so tension 5 rises to 10. NEXT_EVENT is then replaced
        // with one 60 * 60 ahead.
        TENSION.put(player.method_5667(), Math.max(10, tension - 30));
        NEXT_EVENT.put(player.method_5667(), tick + WatchedConfig.delay(60 * 60));
    }

    private static void playEvidence(class_3218 level, class_2338 base) {
        // Picks a block offset from base by -6 to 6 on x and z and by 1 to 4 on y. Sound pitch
        // then varies between 0.45 and 0.65.
        class_2338 clue = base.method_10069(RANDOM.method_43048(13) - 6,
                1 + RANDOM.method_43048(4),
                RANDOM.method_43048(13) - 6);
        level.method_8396(null, clue, RANDOM.method_43056() ? class_3417.field_14664 : class_3417.field_14808,
                class_3419.field_15256, 0.7F, 0.45F + RANDOM.method_43057() * 0.2F);
        level.method_65096(class_2398.field_22247, clue.method_10263() + 0.5, clue.method_10264() + 0.5, clue.method_10260() + 0.5,
                8, 0.7, 0.5, 0.7, 0.01);
    }

    /**
     * Sends WITNESS_CLUE to each other player in the level within 2304.0 by method_5858; the
     * victim is skipped.
     */
    private static void notifyWitnesses(class_3222 victim) {
        for (class_3222 witness : victim.method_51469().method_18456()) {
            if (witness != victim && witness.method_5858(victim) <= 2304.0) {
                WatchedFromAfar.sendHorror(witness, HorrorEventPayload.WITNESS_CLUE);
            }
        }
    }

    /**
     * floorMod keeps day time in 0 to 23999 even for negative values. Night is 13000 to 23000
     * inclusive, so 86000 counts as night.
     */
    private static boolean isNight(class_3218 level) {
        long dayTime = Math.floorMod(level.method_8532(), 24000L);
        return dayTime >= 13000L && dayTime <= 23000L;
    }

    public static int getTension(class_3222 player) {
        return TENSION.getOrDefault(player.method_5667(), 0);
    }

    public static void setTension(class_3222 player, int value) {
        TENSION.put(player.method_5667(), Math.max(0, Math.min(100, value)));
    }

    public static void clear(UUID id) {
        TENSION.remove(id);
        NEXT_EVENT.remove(id);
        WAS_SLEEPING.remove(id);
    }
}
