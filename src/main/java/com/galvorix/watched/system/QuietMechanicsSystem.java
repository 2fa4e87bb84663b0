/*
 * Runs two per-player schedules of small effects, sounds, particles and messages, driven by `tick`
 * with a rising tick counter. Every 20 ticks, a held relic's mechanic id is applied, then paused
 * by a relic cooldown. Every 100 ticks, once a randomly delayed deadline passes,
 * `selectWorldMechanic` picks an id from 31 to 62 that `eligible` accepts for the player's place
 * and state. `apply` runs the chosen id. The three static maps are keyed by player UUID and shared
 * by every caller, so `clear` must be called to drop a player's entries.
 */
package com.galvorix.watched.system;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.entity.RealmStalkerEntity;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.item.RelicItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1688;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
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
import net.minecraft.class_6880;

public final class QuietMechanicsSystem {
    /**
     * Upper bound of the ids `debugRun` accepts; `apply` has a branch for each id from 1 to this
     * value.
     */
    public static final int MECHANIC_COUNT = 64;
    private static final class_5819 RANDOM = class_5819.method_43047();
    /**
     * Earliest tick at which the relic check may fire again. A missing entry reads as 0, so a new
     * player is checked at the first multiple of 20.
     */
    private static final Map<UUID, Integer> NEXT_RELIC = new HashMap<UUID, Integer>();
    /**
     * Filled lazily by `tick` through `initialDelay`, so the first world event never fires right
     * after a player appears.
     */
    private static final Map<UUID, Integer> NEXT_WORLD_EVENT = new HashMap<UUID, Integer>();
    /**
     * Last world mechanic applied, passed to `selectWorldMechanic` so the same id is not picked
     * twice in a row; a missing entry reads as -1, which matches no candidate.
     */
    private static final Map<UUID, Integer> LAST_WORLD_EVENT = new HashMap<UUID, Integer>();
    /**
     * List order decides the winner when both hands hold different relics, because `heldRelic`
     * returns on the first match.
     */
    private static final List<class_1792> RELICS = ModItems.ACTIVE_RELICS;

    private QuietMechanicsSystem() {
    }

    /**
     * The early return at the top also skips seeding `NEXT_WORLD_EVENT`, so the initial delay only
     * starts counting once both checks pass.
     */
    public static void tick(class_3222 player, int tick) {
        if (!WatchedConfig.get().allowSubtleMechanics || player.method_7325()) {
            return;
        }

        UUID id = player.method_5667();
        // The cooldown is only renewed when a relic is actually held, so picking one up after a
        // gap fires at the next multiple of 20.
        if (tick % 20 == 0 && tick >= NEXT_RELIC.getOrDefault(id, 0)) {
            int relic = heldRelic(player);
            if (relic > 0) {
                apply(player, relic, false);
                NEXT_RELIC.put(id, tick + WatchedConfig.delay(600));
            }
        }

        // Seeding happens on whatever tick first reaches this line, not only on multiples of 100.
        // For example, a seed at tick 37 with a delay of 1500 gives 1537, so the first check that
        // passes is at tick 1600.
        int nextWorldEvent = NEXT_WORLD_EVENT.computeIfAbsent(id, ignored -> tick + initialDelay());
        if (tick % 100 != 0 || !WatchedConfig.get().allowAtmosphericClues || tick < nextWorldEvent) {
            return;
        }

        int previous = LAST_WORLD_EVENT.getOrDefault(id, -1);
        int selected = selectWorldMechanic(player, previous);
        if (selected > 0) {
            apply(player, selected, false);
            LAST_WORLD_EVENT.put(id, selected);
        }
        // The next deadline is set even when nothing was selected, so a failed pick waits a full
        // interval. The base wait is 3600 plus a random draw bounded by 3601, and it is scaled by
        // `WatchedConfig.delay`.
        NEXT_WORLD_EVENT.put(id, tick + WatchedConfig.delay(3600 + RANDOM.method_43048(3601)));
    }

    /**
     * The base wait is 1200 plus a random draw bounded by 1801, scaled by the config delay. It is
     * used only for the first world event.
     */
    private static int initialDelay() {
        return WatchedConfig.delay(1200 + RANDOM.method_43048(1801));
    }

    /**
     * After this, the next `tick` call seeds a fresh initial delay, and the relic check may fire
     * at once.
     */
    public static void clear(UUID id) {
        NEXT_RELIC.remove(id);
        NEXT_WORLD_EVENT.remove(id);
        LAST_WORLD_EVENT.remove(id);
    }

    /**
     * Skips the config flags, cooldowns and eligibility rules and applies the mechanic
     * immediately. The `true` flag makes `apply` send a feedback message. Ids outside 1 to
     * `MECHANIC_COUNT` are rejected with false.
     */
    public static boolean debugRun(class_3222 player, int mechanic) {
        if (mechanic < 1 || mechanic > MECHANIC_COUNT) {
            return false;
        }
        apply(player, mechanic, true);
        return true;
    }

    /**
     * Builds the translation key by appending the raw id, so id 12 maps to
     * `mechanic.watched_from_afar.12`.
     */
    public static class_2561 name(int mechanic) {
        return class_2561.method_43471("mechanic.watched_from_afar." + mechanic);
    }

    /**
     * Tests each listed relic against both hands, and only items that are a `RelicItem` count. It
     * returns 0 when none matches, and `tick` treats that as nothing to apply.
     */
    private static int heldRelic(class_3222 player) {
        class_1799 main = player.method_6047();
        class_1799 off = player.method_6079();
        for (class_1792 relic : RELICS) {
            if ((main.method_31574(relic) || off.method_31574(relic)) && relic instanceof RelicItem item) {
                return item.mechanic();
            }
        }
        return 0;
    }

    /**
     * Walks all 32 candidates in a ring, starting at a random offset. For example, start 5 tries
     * 36 first, then 37 and so on; offset 27 wraps to `(5+27)%32 = 0`, which is 31. It returns -1
     * when every candidate is either the previous id or ineligible, so ids 63 and 64 are never
     * chosen here.
     */
    private static int selectWorldMechanic(class_3222 player, int previous) {
        int start = RANDOM.method_43048(32);
        for (int offset = 0; offset < 32; offset++) {
            int candidate = 31 + ((start + offset) % 32);
            if (candidate != previous && eligible(player, candidate)) {
                return candidate;
            }
        }
        return -1;
    }

    /**
     * The surface and cave flags both require the same first dimension and differ only by the
     * surface test, so they never hold at once. Ids without a case, including 63 and 64, fall to
     * false.
     */
    private static boolean eligible(class_3222 player, int id) {
        class_3218 level = player.method_51469();
        boolean surface = level.method_27983() == class_1937.field_25179 && WatchedFromAfar.isPlayerOnSurface(player);
        boolean cave = level.method_27983() == class_1937.field_25179 && !WatchedFromAfar.isPlayerOnSurface(player);
        boolean nether = level.method_27983() == class_1937.field_25180;
        boolean realm = level.method_27983() == WatchedFromAfar.WATCHED_REALM;
        return switch (id) {
            case 31, 32, 33, 34, 35 -> surface;
            case 36 -> surface && player.method_5624();
            case 37 -> surface && level.method_8419();
            // Time of day is taken modulo 24000. For example, time 37000 gives 13000, which
            // passes.
            case 38 -> surface && level.method_8532() % 24000L >= 13000L;
            case 39, 42, 44 -> cave;
            case 40 -> cave && hasNearbyBlock(level, player.method_24515(), class_2246.field_10442, 5);
            case 41 -> cave && hasNearbyBlock(level, player.method_24515(), class_2246.field_10164, 5);
            // Looks for entities of that class in the player's bounding box grown by 12 in every
            // direction.
            case 43 -> cave && !level.method_18467(class_1688.class, player.method_5829().method_1014(12.0D)).isEmpty();
            case 45, 48 -> nether;
            case 46 -> nether && hasNearbyBlock(level, player.method_24515(), class_2246.field_10164, 6);
            case 47 -> nether && carriesValuable(player);
            case 49 -> nether && (hasNearbyBlock(level, player.method_24515(), class_2246.field_22089, 5)
                    || hasNearbyBlock(level, player.method_24515(), class_2246.field_22092, 5));
            case 50, 51, 52, 53, 54 -> realm;
            case 55, 56, 57, 58 -> realm && nearbyStalker(level, player, 28.0D) != null;
            // Only needs home proximity within the first dimension; it does not split between
            // surface and cave.
            case 59, 60, 61 -> level.method_27983() == class_1937.field_25179 && PlayerHomeSystem.isNearHome(player, 22.0D);
            // Uses the same filter as `witness`, so id 62 is eligible exactly when `witness` would
            // play for at least one other player.
            case 62 -> level.method_18766(nearby -> nearby != player && nearby.method_5858(player) < 576.0D).size() > 0;
            default -> false;
        };
    }

    /**
     * Ids 1 to 30 are handled by the outer switch and ids 31 to 64 by the nested switch under
     * `default`. Any other id changes nothing, though the debug message is still sent.
     */
    private static void apply(class_3222 player, int id, boolean debug) {
        class_3218 level = player.method_51469();
        switch (id) {
            case 1 -> {
                effect(player, class_1294.field_5925, 140, 0);
                // Tension is raised by a read-then-write through `FalseSafetySystem`, adding 6 to
                // the current value.
                FalseSafetySystem.setTension(player, FalseSafetySystem.getTension(player) + 6);
            }
            case 2 -> particles(level, player, class_2398.field_11214, 16);
            case 3 -> effect(player, class_1294.field_5907, 100, 0);
            case 4 -> effect(player, class_1294.field_5904, 100, 0);
            case 5 -> effect(player, class_1294.field_5905, 80, 0);
            case 6 -> effect(player, class_1294.field_5926, 200, 0);
            case 7 -> {
                // The pitch depends on whether a living stalker is within 32: 0.62 when one is
                // near, and 1.35 otherwise.
                cue(player, class_3417.field_28085, 0.35F, nearbyStalker(level, player, 32.0D) == null ? 1.35F : 0.62F);
                FalseSafetySystem.setTension(player, FalseSafetySystem.getTension(player) + 4);
            }
            case 8 -> weakenStalkers(level, player, 10.0D);
            case 9 -> {
                revealStalkers(level, player, 30.0D);
                effect(player, class_1294.field_38092, 45, 0);
            }
            case 10 -> {
                // Only applies when the player's Y is more than 10 below the level value returned
                // by `method_8615`.
                if (player.method_23318() < level.method_8615() - 10) {
                    effect(player, class_1294.field_5925, 180, 0);
                }
            }
            case 11 -> {
                if (level.method_27983() == class_1937.field_25180) {
                    effect(player, class_1294.field_5904, 120, 0);
                }
            }
            case 12 -> effect(player, class_1294.field_5907, 80, 1);
            case 13 -> {
                // Heals only at or below 35% of the maximum. For example, a maximum of 20 sets the
                // threshold at 7.
                if (player.method_6032() <= player.method_6063() * 0.35F) {
                    player.method_6025(2.0F);
                }
            }
            case 14 -> {
                if (level.method_27983() == WatchedFromAfar.WATCHED_REALM) {
                    particles(level, player, class_2398.field_11214, 24);
                }
            }
            case 15 -> player.method_7353(class_2561.method_43469("mechanic.watched_from_afar.journal", player.method_31477(), player.method_31478(), player.method_31479()), true);
            case 16 -> repelStalkers(level, player, 12.0D);
            case 17 -> effect(player, class_1294.field_5925, 100, 0);
            case 18 -> {
                if (player.method_7344().method_7587()) {
                    effect(player, class_1294.field_5924, 80, 0);
                }
            }
            case 19 -> effect(player, class_1294.field_5906, 120, 0);
            case 20 -> effect(player, class_1294.field_5918, 140, 0);
            case 21 -> effect(player, class_1294.field_5904, 80, 1);
            // Integer division gives a whole index from 0 to 23. For example, time 37500 becomes
            // 13500 after the modulo, which yields 13.
            case 22 -> player.method_7353(class_2561.method_43469("mechanic.watched_from_afar.clock", level.method_8532() % 24000L / 1000L), true);
            case 23 -> {
                if (player.method_5809()) {
                    player.method_5646();
                    cue(player, class_3417.field_15102, 0.45F, 0.8F);
                }
            }
            case 24 -> {
                // Has a one-in-four chance on each application.
                if (RANDOM.method_43048(4) == 0) {
                    player.method_7255(1);
                }
            }
            case 25 -> effect(player, class_1294.field_5926, 120, 1);
            case 26 -> {
                if (player.method_6032() < player.method_6063()) {
                    player.method_6025(1.0F);
                }
            }
            case 27 -> {
                if (player.method_5799()) {
                    effect(player, class_1294.field_5923, 160, 0);
                }
            }
            case 28 -> effect(player, class_1294.field_5898, 100, 0);
            case 29 -> effect(player, class_1294.field_5910, 100, 0);
            case 30 -> player.method_7353(class_2561.method_43469("mechanic.watched_from_afar.bearing", cardinal(player.method_36454()), player.method_31477(), player.method_31479()), true);
            // The nested switch has no default, so ids above 64 or below 1 do nothing here.
            default -> {
                switch (id) {
                    case 31 -> positionalCue(level, player, class_3417.field_38077, 0.34F, 0.72F, -4.0D);
                    case 32 -> positionalCue(level, player, class_3417.field_14808, 0.42F, 0.58F, 6.0D);
                    case 33 -> cue(player, class_3417.field_38068, 0.28F, 0.48F);
                    case 34 -> particles(level, player, class_2398.field_22247, 18);
                    case 35 -> positionalCue(level, player, class_3417.field_14664, 0.32F, 0.66F, -7.0D);
                    case 36 -> positionalCue(level, player, class_3417.field_38077, 0.30F, 1.08F, -3.0D);
                    case 37 -> cue(player, class_3417.field_26980, 0.24F, 0.52F);
                    case 38 -> {
                        particles(level, player, class_2398.field_22247, 10);
                        cue(player, class_3417.field_28085, 0.25F, 0.55F);
                    }
                    case 39 -> cue(player, class_3417.field_14564.comp_349(), 0.36F, 0.72F);
                    case 40 -> {
                        cue(player, class_3417.field_26980, 0.28F, 1.42F);
                        effect(player, class_1294.field_5917, 80, 0);
                    }
                    case 41 -> {
                        cue(player, class_3417.field_15102, 0.25F, 0.42F);
                        particles(level, player, class_2398.field_22247, 12);
                    }
                    case 42 -> effect(player, class_1294.field_5909, 50, 0);
                    case 43 -> cue(player, class_3417.field_14808, 0.34F, 0.88F);
                    case 44 -> {
                        // Fires only below Y -20, which is stricter than the cave eligibility
                        // check.
                        if (player.method_23318() < -20.0D) {
                            effect(player, class_1294.field_5907, 80, 0);
                        }
                    }
                    case 45 -> {
                        particles(level, player, class_2398.field_38002, 14);
                        cue(player, class_3417.field_28085, 0.30F, 0.72F);
                    }
                    case 46 -> positionalCue(level, player, class_3417.field_38077, 0.36F, 0.52F, 5.0D);
                    case 47 -> cue(player, class_3417.field_38068, 0.34F, 0.66F);
                    case 48 -> positionalCue(level, player, class_3417.field_38077, 0.38F, 0.84F, -5.0D);
                    case 49 -> {
                        effect(player, class_1294.field_5907, 100, 0);
                        particles(level, player, class_2398.field_38002, 8);
                    }
                    case 50 -> effect(player, class_1294.field_5906, 100, 0);
                    case 51 -> effect(player, class_1294.field_38092, 32, 0);
                    case 52 -> particles(level, player, class_2398.field_11214, 28);
                    case 53 -> cue(player, class_3417.field_38068, 0.38F, 0.44F);
                    case 54 -> effect(player, class_1294.field_5904, 90, 0);
                    case 55 -> cue(player, class_3417.field_38075, 0.24F, 0.48F);
                    case 56 -> stalkerFootprints(level, player);
                    case 57 -> cue(player, class_3417.field_38078, 0.30F, 0.74F);
                    case 58 -> stalkerMercy(level, player);
                    case 59 -> positionalCue(level, player, class_3417.field_14808, 0.32F, 0.62F, 7.0D);
                    case 60 -> cue(player, class_3417.field_14541, 0.26F, 0.70F);
                    case 61 -> cue(player, class_3417.field_28085, 0.24F, 1.20F);
                    case 62 -> witness(level, player);
                    case 63 -> player.method_7353(class_2561.method_43471("mechanic.watched_from_afar.quiet_active"), true);
                    case 64 -> player.method_7353(class_2561.method_43471("mechanic.watched_from_afar.no_repeat_active"), true);
                }
            }
        }

        // The debug message is sent after the mechanic runs, even when the mechanic's own
        // condition skipped the effect.
        if (debug) {
            player.method_7353(class_2561.method_43469("command.watched_from_afar.mechanic_ran", id, name(id)), false);
        }
    }

    /**
     * Every effect applied through this helper uses the same three boolean flags; only the effect,
     * duration and amplifier vary.
     */
    private static void effect(class_3222 player, class_6880<class_1291> effect, int duration, int amplifier) {
        player.method_6092(new class_1293(effect, duration, amplifier, true, false, true));
    }

    /**
     * Delegates to `WatchedFromAfar.playToPlayer`, so the sound is meant for this player rather
     * than played at a world position.
     */
    private static void cue(class_3222 player, class_3414 sound, float volume, float pitch) {
        WatchedFromAfar.playToPlayer(player, sound, class_3419.field_15248, volume, pitch);
    }

    /**
     * The look vector is scaled by distance on X and Z with Y zeroed, so the sound sits level with
     * the player's feet. A negative distance places it behind the player. For example, facing +Z
     * with distance -4 puts it 4 blocks toward -Z.
     */
    private static void positionalCue(class_3218 level, class_3222 player, class_3414 sound, float volume, float pitch, double distance) {
        class_243 look = player.method_5720().method_18805(distance, 0.0D, distance);
        class_2338 pos = class_2338.method_49637(player.method_23317() + look.field_1352, player.method_23318(),
                player.method_23321() + look.field_1350);
        // A null first argument means the sound is not tied to any player source and is emitted
        // from the computed block position.
        level.method_8396(null, pos, sound, class_3419.field_15256, volume, pitch);
    }

    private static void particles(class_3218 level, class_1657 player, class_2400 particle, int count) {
        // Particles are centred one block above the player's Y, spread 1.3 horizontally and 0.8
        // vertically, with speed 0.015.
        level.method_65096(particle, player.method_23317(), player.method_23318() + 1.0D, player.method_23321(), count, 1.3D, 0.8D, 1.3D, 0.015D);
    }

    /**
     * Only stalkers passing the alive filter count. When several match, the list order returned by
     * the level decides which one is returned.
     */
    private static RealmStalkerEntity nearbyStalker(class_3218 level, class_1657 player, double radius) {
        List<RealmStalkerEntity> stalkers = level.method_8390(RealmStalkerEntity.class, player.method_5829().method_1014(radius), entity -> entity.method_5805());
        return stalkers.isEmpty() ? null : stalkers.getFirst();
    }

    /**
     * Unlike `nearbyStalker`, this search has no filter, so every stalker in the box is affected.
     */
    private static void weakenStalkers(class_3218 level, class_1657 player, double radius) {
        for (RealmStalkerEntity stalker : level.method_18467(RealmStalkerEntity.class, player.method_5829().method_1014(radius))) {
            stalker.method_6092(new class_1293(class_1294.field_5911, 120, 1, true, true));
        }
    }

    private static void revealStalkers(class_3218 level, class_1657 player, double radius) {
        for (RealmStalkerEntity stalker : level.method_18467(RealmStalkerEntity.class, player.method_5829().method_1014(radius))) {
            stalker.method_6092(new class_1293(class_1294.field_5912, 100, 0, true, false));
        }
    }

    private static void repelStalkers(class_3218 level, class_1657 player, double radius) {
        for (RealmStalkerEntity stalker : level.method_18467(RealmStalkerEntity.class, player.method_5829().method_1014(radius))) {
            // The target is cleared before the push so the stalker does not steer straight back
            // toward the player.
            stalker.method_5980(null);
            // Pushes each stalker along the horizontal part of the normalized player-to-stalker
            // direction at 0.45, with a fixed 0.12 upward.
            class_243 away = stalker.method_73189().method_1020(player.method_73189()).method_1029().method_1021(0.45D);
            stalker.method_5762(away.field_1352, 0.12D, away.field_1350);
        }
        // The cast requires the runtime player to be a `class_3222`; the only caller, `apply`,
        // passes one.
        cue((class_3222) player, class_3417.field_26980, 0.45F, 0.52F);
    }

    private static void stalkerFootprints(class_3218 level, class_1657 player) {
        RealmStalkerEntity stalker = nearbyStalker(level, player, 32.0D);
        if (stalker != null) {
            level.method_65096(class_2398.field_38002, stalker.method_23317(), stalker.method_23318() + 0.1D, stalker.method_23321(), 18, 0.6D, 0.08D, 0.6D, 0.01D);
        }
    }

    /**
     * Acts only at or below 30% of maximum health. It clears the nearest stalker's target and
     * stops its navigation, then applies the effect to the player; without a stalker within 18,
     * nothing happens.
     */
    private static void stalkerMercy(class_3218 level, class_3222 player) {
        if (player.method_6032() > player.method_6063() * 0.30F) {
            return;
        }
        RealmStalkerEntity stalker = nearbyStalker(level, player, 18.0D);
        if (stalker != null) {
            stalker.method_5980(null);
            stalker.method_5942().method_6340();
            effect(player, class_1294.field_5907, 100, 1);
        }
    }

    private static void witness(class_3218 level, class_3222 player) {
        // Each sound is placed at another player's position, and `player` is passed as the source
        // argument.
        for (class_3222 other : level.method_18766(nearby -> nearby != player && nearby.method_5858(player) < 576.0D)) {
            level.method_43128(player, other.method_23317(), other.method_23318(), other.method_23321(), class_3417.field_38077, class_3419.field_15248, 0.22F, 0.78F);
        }
    }

    /**
     * Scans a cube of side `2*radius+1`, so radius 5 checks 1331 positions and radius 6 checks
     * 2197. It stops at the first match, making the worst case the miss.
     */
    private static boolean hasNearbyBlock(class_3218 level, class_2338 center, class_2248 block, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (level.method_8320(center.method_10069(x, y, z)).method_27852(block)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean carriesValuable(class_3222 player) {
        // True if any inventory stack matches one of the four listed items.
        return player.method_31548().method_55753(stack ->
                stack.method_31574(class_1802.field_8477)
                        || stack.method_31574(class_1802.field_8603)
                        || stack.method_31574(class_1802.field_22020)
                        || stack.method_31574(class_1802.field_22018));
    }

    /**
     * Adding 45 centres each 90-degree sector on its direction, and `floorMod` keeps negative yaw
     * in range. For example, yaw 0 gives 0 ("S"), yaw 100 gives 1 ("W"), and yaw -100 gives
     * `floor(-0.61) = -1`, which maps to 3 ("E").
     */
    private static String cardinal(float yaw) {
        return switch (Math.floorMod((int) Math.floor((yaw + 45.0F) / 90.0F), 4)) {
            case 0 -> "S";
            case 1 -> "W";
            case 2 -> "N";
            default -> "E";
        };
    }
}
