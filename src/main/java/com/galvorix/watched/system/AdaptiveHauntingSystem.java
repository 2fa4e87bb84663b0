/*
 * Schedules per-player omens driven by FalseSafetySystem's tension score. tick returns early
 * unless the atmospheric-clue flag is on, player.method_7325() is false and tension is at least
 * 25. It then lazily sets a due tick, and at the first 40-tick check past that tick it asks choose
 * for an omen fitting the player's dimension, place, time and company, runs it and reschedules.
 * LAST_OMEN blocks an immediate repeat. clear drops a player's entries, and debugRun runs an omen
 * directly.
 */
package com.galvorix.watched.system;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.config.WatchedConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/** Plays short, randomly chosen player-specific omens while tension is high. */
public final class AdaptiveHauntingSystem {
    public static final int OMEN_COUNT = 8;
    private static final class_5819 RANDOM = class_5819.method_43047();
    /**
     * Holds the tick at which each player's omen is due. The entry survives while tension is below
     * 25, so an overdue omen fires at the next 40-tick check once tension climbs back.
     */
    private static final Map<UUID, Integer> NEXT_OMEN = new HashMap<>();
    private static final Map<UUID, Integer> LAST_OMEN = new HashMap<>();

    private AdaptiveHauntingSystem() {}

    public static void tick(class_3222 player, int tick) {
        if (!WatchedConfig.get().allowAtmosphericClues || player.method_7325()) {
            return;
        }

        int tension = FalseSafetySystem.getTension(player);
        if (tension < 25) {
            return;
        }

        UUID id = player.method_5667();
        int next = NEXT_OMEN.computeIfAbsent(id, ignored -> tick + randomDelay(tension));
        // Only every 40th tick is checked, so an omen due at tick 5010 runs at 5040.
        if (tick % 40 != 0 || tick < next) {
            return;
        }

        int omen = choose(player, LAST_OMEN.getOrDefault(id, 0), tension);
        if (omen > 0) {
            run(player, omen);
            LAST_OMEN.put(id, omen);
        }
        // The next due tick is set even when choose returns 0. It also uses the tension read
        // before run, so omen 8 taking tension from 78 to 73 still gives this delay the 60 * 60
        // base.
        NEXT_OMEN.put(id, tick + randomDelay(tension));
    }

    /**
     * The base is 60 * 60 at tension 75 or more and 80 * 60 below that. A random extra from
     * RANDOM.method_43048(2401) is added before WatchedConfig.delay gets the sum.
     */
    private static int randomDelay(int tension) {
        int base = tension >= 75 ? 60 * 60 : 80 * 60;
        return WatchedConfig.delay(base + RANDOM.method_43048(2401));
    }

    /**
     * Gathers every omen whose condition holds, removes avoid, and picks uniformly among the rest.
     * It returns 0 when nothing is left. For example, a cave player whose only candidate, 3, was
     * also their last omen gets nothing until another condition holds.
     */
    private static int choose(class_3222 player, int avoid, int tension) {
        class_3218 level = player.method_51469();
        List<Integer> candidates = new ArrayList<>();
        boolean overworld = level.method_27983() == class_1937.field_25179;
        boolean surface = overworld && WatchedFromAfar.isPlayerOnSurface(player);
        boolean cave = overworld && !surface;
        // Counts as night from 13000 up to the end of the 24000 cycle, with no 23000 cutoff as in
        // FalseSafetySystem.isNight.
        boolean night = level.method_8532() % 24000L >= 13000L;

        if (surface && night) candidates.add(1);
        if (surface && level.method_8419()) candidates.add(2);
        if (cave) candidates.add(3);
        if (level.method_27983() == class_1937.field_25180) candidates.add(4);
        if (level.method_27983() == WatchedFromAfar.WATCHED_REALM) candidates.add(5);
        if (overworld && PlayerHomeSystem.isNearHome(player, 24.0)) candidates.add(6);
        if (!level.method_18766(other -> other != player && other.method_5858(player) <= 784.0).isEmpty()) candidates.add(7);
        if (tension >= 75) candidates.add(8);

        candidates.removeIf(value -> value == avoid);
        return candidates.isEmpty() ? 0 : candidates.get(RANDOM.method_43048(candidates.size()));
    }

    /**
     * Runs an omen regardless of config, tension, dimension or schedule, and leaves NEXT_OMEN and
     * LAST_OMEN untouched. Numbers outside 1 to OMEN_COUNT return false and do nothing.
     */
    public static boolean debugRun(class_3222 player, int omen) {
        if (omen < 1 || omen > OMEN_COUNT) {
            return false;
        }
        run(player, omen);
        player.method_7353(class_2561.method_43469(
                "command.watched_from_afar.omen_ran", omen), false);
        return true;
    }

    private static void run(class_3222 player, int omen) {
        class_3218 level = player.method_51469();
        switch (omen) {
            case 1 -> behind(level, player, class_3417.field_38068, class_2398.field_22247, 18, 0.42F, 0.52F);
            case 2 -> {
                WatchedFromAfar.playToPlayer(player, class_3417.field_26980, class_3419.field_15248, 0.28F, 0.48F);
                message(player, omen);
            }
            case 3 -> behind(level, player, class_3417.field_14564.comp_349(), class_2398.field_38002, 12, 0.38F, 0.70F);
            case 4 -> behind(level, player, class_3417.field_15102, class_2398.field_22247, 20, 0.34F, 0.45F);
            case 5 -> {
                particles(level, player.method_73189(), class_2398.field_11214, 28);
                player.method_6092(new class_1293(class_1294.field_38092, 28, 0, true, false, true));
                message(player, omen);
            }
            case 6 -> {
                behind(level, player, class_3417.field_14541, class_2398.field_22247, 8, 0.34F, 0.66F);
                message(player, omen);
            }
            case 7 -> {
                for (class_3222 other : level.method_18766(
                        target -> target != player && target.method_5858(player) <= 784.0)) {
                    level.method_43128(player, other.method_23317(), other.method_23318(), other.method_23321(), class_3417.field_38077, class_3419.field_15248, 0.24F, 0.76F);
                }
                message(player, omen);
            }
            case 8 -> {
                WatchedFromAfar.playToPlayer(player, class_3417.field_38078, class_3419.field_15248, 0.32F, 0.62F);
                // Lowers tension by 5, floored at 0. A player at 76 drops to 71, below the 75 that
                // candidate 8 needs.
                FalseSafetySystem.setTension(player, Math.max(0, FalseSafetySystem.getTension(player) - 5));
                message(player, omen);
            }
            default -> {
            }
        }
    }

    private static void behind(class_3218 level, class_3222 player, class_3414 sound,
                               class_2400 particle, int particleCount,
                               float volume, float pitch) {
        // Takes the player.method_5720() vector, scales x and z by -5 and drops y. Facing (0, 0,
        // 1) gives (0, 0, -5), so the source is 5 behind and 1 above the player.
        class_243 back = player.method_5720().method_18805(-5.0, 0.0, -5.0);
        class_243 source = player.method_73189().method_1031(back.field_1352, 1.0, back.field_1350);
        level.method_8396(null, class_2338.method_49638(source), sound, class_3419.field_15256, volume, pitch);
        particles(level, source, particle, particleCount);
    }

    private static void particles(class_3218 level, class_243 center, class_2400 particle, int count) {
        level.method_65096(particle, center.field_1352, center.field_1351, center.field_1350, count, 0.8, 0.6, 0.8, 0.01);
    }

    /**
     * The translation key is "omen.watched_from_afar." plus the number, so keys must exist for 2,
     * 5, 6, 7 and 8, the only omens that call this.
     */
    private static void message(class_3222 player, int omen) {
        player.method_7353(class_2561.method_43471("omen.watched_from_afar." + omen), true);
    }

    public static void clear(UUID id) {
        NEXT_OMEN.remove(id);
        LAST_OMEN.remove(id);
    }
}
