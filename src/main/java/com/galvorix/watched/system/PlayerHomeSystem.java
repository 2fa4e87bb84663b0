/*
 * Watches each player every 100 ticks, recognizes a surface home, then schedules recurring watch
 * and fire events around it. tick drives everything: it loads a remembered home from the player's
 * tags, or times a candidate spot until looksLikePlayerHome accepts it and saveHome stores it.
 * After that it uses the WATCH_AT and BURN_AT tick deadlines to send watch events and call
 * igniteHome. All state lives in static maps keyed by player UUID, which clear discards.
 */
package com.galvorix.watched.system;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.network.HorrorEventPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Slow recognition and memory of a player-built surface home.
 *
 * <p>The mod only remembers a surface spot where the player stayed for the
 * configured time and which is surrounded by building blocks and home features
 * such as containers. Once recognized, the home is stored as a scoreboard tag
 * so it survives relogs.</p>
 */
public final class PlayerHomeSystem {
    private static final String HOME_TAG_PREFIX = "watched_from_afar_home_";
    private static final net.minecraft.class_5819 RANDOM = net.minecraft.class_5819.method_43047();
    /**
     * The spot being timed and the tick its timing began. Both are reset together whenever the
     * player leaves the surface or moves away.
     */
    private static final Map<UUID, net.minecraft.class_2338> CANDIDATE_POS = new HashMap<>();
    private static final Map<UUID, Integer> CANDIDATE_SINCE = new HashMap<>();
    private static final Map<UUID, net.minecraft.class_2338> HOMES = new HashMap<>();
    /**
     * Absolute tick deadlines for the next watch event and the next fire attempt, compared against
     * the ticks argument of tick.
     */
    private static final Map<UUID, Integer> WATCH_AT = new HashMap<>();
    private static final Map<UUID, Integer> BURN_AT = new HashMap<>();

    private PlayerHomeSystem() {
    }

    public static void tick(net.minecraft.class_3222 player, int ticks) {
        // Work runs only on ticks divisible by 100, so every wait below is effectively rounded up
        // to the next multiple of 100.
        if (ticks % 100 != 0) return;
        if (player.method_51469().method_27983() != net.minecraft.class_1937.field_25179) return;
        if (!WatchedFromAfar.canBeAttacked(player)) return;
        UUID uuid = player.method_5667();
        net.minecraft.class_2338 home = HOMES.get(uuid);
        if (home == null) {
            home = loadHome(player);
            if (home != null) HOMES.put(uuid, home);
        }
        if (home == null) {
            if (!WatchedFromAfar.isPlayerOnSurface(player)) {
                CANDIDATE_POS.remove(uuid);
                CANDIDATE_SINCE.remove(uuid);
                return;
            }
            net.minecraft.class_2338 candidate = CANDIDATE_POS.get(uuid);
            // Squared distance over 100 means the player moved more than 10 blocks from the
            // candidate, so timing restarts at the new spot.
            if (candidate == null || candidate.method_10262(player.method_24515()) > 100.0) {
                CANDIDATE_POS.put(uuid, player.method_24515());
                CANDIDATE_SINCE.put(uuid, ticks);
                return;
            }
            // For example, 10 configured minutes gives 10 × 60 × 20 = 12000 ticks of staying near
            // the candidate.
            int requiredTicks = WatchedConfig.get().homeRecognitionMinutes * 60 * 20;
            if (ticks - CANDIDATE_SINCE.getOrDefault(uuid, ticks) < requiredTicks) return;
            if (!looksLikePlayerHome(player.method_51469(), candidate)) {
                // Backdates the start so that only about delay(2000) more ticks are needed before
                // the area is checked again, rather than the full wait. With required 12000 and
                // delay(2000) returning 2000, the start becomes ticks − 10000, and the check
                // repeats 2000 ticks later.
                CANDIDATE_SINCE.put(uuid, ticks - Math.max(0, requiredTicks - WatchedConfig.delay(2000)));
                return;
            }
            home = candidate;
            HOMES.put(uuid, home);
            saveHome(player, home);
            // A new home gets a quick first watch and a first burn somewhere in delay(24000 to
            // 72000).
            WATCH_AT.put(uuid, ticks + WatchedConfig.delay(600));
            BURN_AT.put(uuid, ticks + WatchedConfig.delay(24000 + RANDOM.method_43048(48001)));
            player.method_7353(net.minecraft.class_2561.method_43471("message.watched_from_afar.home_remembered"), false);
        }

        // Watch events need the player within 32 blocks (32 squared is 1024). With no stored time,
        // as after a relog, the first watch is scheduled delay(2400) ahead.
        if (home.method_10262(player.method_24515()) <= 1024.0 && ticks >= WATCH_AT.computeIfAbsent(uuid, id -> ticks + WatchedConfig.delay(2400))) {
            WatchedFromAfar.sendHorror(player, HorrorEventPayload.HOME_WATCH);
            WATCH_AT.put(uuid, ticks + WatchedConfig.delay(2400 + RANDOM.method_43048(2401)));
        }

        // With no stored time, as after a relog, the first burn is scheduled delay(48000) ahead.
        if (ticks < BURN_AT.computeIfAbsent(uuid, id -> ticks + WatchedConfig.delay(48000))) return;
        net.minecraft.class_3218 level = player.method_51469();
        if (home.method_10262(player.method_24515()) > 64.0 * 64.0) {
            // Defer until the player is near the home.
            BURN_AT.put(uuid, ticks + WatchedConfig.delay(600));
            return;
        }
        // House fires need both config switches on and both checked level rules passing. Otherwise
        // the next attempt waits delay(72000) instead of retrying every 100 ticks.
        if (!WatchedConfig.get().allowHouseFires || !WatchedConfig.get().allowBlockChanges || !level.method_64395().method_76185(net.minecraft.class_1928.field_19388) || level.method_64395().method_76185(net.minecraft.class_1928.field_56559) <= 0) {
            BURN_AT.put(uuid, ticks + WatchedConfig.delay(72000));
            return;
        }
        int fires = igniteHome(level, home);
        // The schedule advances even when no fire was placed, so an area with nothing to burn is
        // not rescanned on each pass.
        BURN_AT.put(uuid, ticks + WatchedConfig.delay(72000 + RANDOM.method_43048(96001)));
        if (fires > 0) {
            WatchedFromAfar.sendHorror(player, HorrorEventPayload.HOME_FIRE);
            player.method_7353(net.minecraft.class_2561.method_43471("message.watched_from_afar.home_fire"), false);
        }
    }

    /**
     * Drops only the in-memory state. The home tag stays on the player, so getHome or the next
     * tick reloads the home with fresh default deadlines.
     */
    public static void clear(UUID uuid) {
        CANDIDATE_POS.remove(uuid);
        CANDIDATE_SINCE.remove(uuid);
        HOMES.remove(uuid);
        WATCH_AT.remove(uuid);
        BURN_AT.remove(uuid);
    }

    /**
     * Reads the cached home, falling back to the player's tags and caching the result. It returns
     * null when neither source has a home.
     */
    public static net.minecraft.class_2338 getHome(net.minecraft.class_3222 player) {
        net.minecraft.class_2338 home = HOMES.get(player.method_5667());
        if (home == null) {
            home = loadHome(player);
            if (home != null) HOMES.put(player.method_5667(), home);
        }
        return home;
    }

    public static boolean isNearHome(net.minecraft.class_3222 player, double radius) {
        net.minecraft.class_2338 home = getHome(player);
        return home != null && home.method_10262(player.method_24515()) <= radius * radius;
    }

    /**
     * Scans a 17 × 11 × 17 box around the candidate and stops early once it has counted at least
     * 28 building blocks and at least 2 home features. One block can add to both counts, and the
     * box reaches further up than down.
     */
    private static boolean looksLikePlayerHome(net.minecraft.class_3218 level, net.minecraft.class_2338 center) {
        int buildingBlocks = 0;
        int homeFeatures = 0;
        for (int x = -8; x <= 8; x++) for (int y = -4; y <= 6; y++) for (int z = -8; z <= 8; z++) {
            net.minecraft.class_2338 pos = center.method_10069(x, y, z);
            net.minecraft.class_2680 state = level.method_8320(pos);
            if (isHouseMaterial(state)) buildingBlocks++;
            if (state.method_26164(net.minecraft.class_3481.field_16443) || state.method_27852(net.minecraft.class_2246.field_9980) || state.method_27852(net.minecraft.class_2246.field_10181) || level.method_8321(pos) instanceof net.minecraft.class_1263) homeFeatures++;
            if (buildingBlocks >= 28 && homeFeatures >= 2) return true;
        }
        return false;
    }

    private static boolean isHouseMaterial(net.minecraft.class_2680 state) {
        return isFlammableHouseBlock(state)
                || state.method_27852(net.minecraft.class_2246.field_10445)
                || state.method_27852(net.minecraft.class_2246.field_10056)
                || state.method_27852(net.minecraft.class_2246.field_10104)
                || state.method_27852(net.minecraft.class_2246.field_10033)
                || state.method_27852(net.minecraft.class_2246.field_10285)
                || state.method_27852(net.minecraft.class_2246.field_28900)
                || state.method_27852(net.minecraft.class_2246.field_10085);
    }

    private static boolean isFlammableHouseBlock(net.minecraft.class_2680 state) {
        return state.method_26164(net.minecraft.class_3481.field_15471)
                || state.method_26164(net.minecraft.class_3481.field_23210)
                || state.method_26164(net.minecraft.class_3481.field_15481)
                || state.method_26164(net.minecraft.class_3481.field_15479)
                || state.method_26164(net.minecraft.class_3481.field_15494)
                || state.method_26164(net.minecraft.class_3481.field_15502)
                || state.method_26164(net.minecraft.class_3481.field_15468)
                || state.method_26164(net.minecraft.class_3481.field_17619)
                || state.method_26164(net.minecraft.class_3481.field_15491);
    }

    /**
     * Collects each empty position directly above a flammable house block in a 19 × 13 × 19 box.
     * It then sets fire at 1 to 3 of them, capped by how many exist. Each pick is removed from the
     * list, so no position is chosen twice. The return value is the number of fires placed, which
     * is 0 when no target exists.
     */
    private static int igniteHome(net.minecraft.class_3218 level, net.minecraft.class_2338 home) {
        java.util.List<net.minecraft.class_2338> targets = new java.util.ArrayList<>();
        for (int x = -9; x <= 9; x++) for (int y = -4; y <= 8; y++) for (int z = -9; z <= 9; z++) {
            net.minecraft.class_2338 block = home.method_10069(x, y, z);
            net.minecraft.class_2338 fire = block.method_10084();
            if (isFlammableHouseBlock(level.method_8320(block)) && level.method_8320(fire).method_26215()) targets.add(fire);
        }
        int count = Math.min(1 + RANDOM.method_43048(3), targets.size());
        for (int i = 0; i < count; i++) level.method_8501(targets.remove(RANDOM.method_43048(targets.size())), net.minecraft.class_2246.field_10036.method_9564());
        return count;
    }

    private static net.minecraft.class_2338 loadHome(net.minecraft.class_3222 player) {
        // Uses the first tag with the prefix that splits into three parts. For example, a suffix
        // of 10_64_-5 gives the coordinates (10, 64, -5), since the minus sign survives the split
        // on underscores.
        for (String tag : player.method_5752()) if (tag.startsWith(HOME_TAG_PREFIX)) {
            String[] parts = tag.substring(HOME_TAG_PREFIX.length()).split("_");
            if (parts.length != 3) continue;
            try {
                return new net.minecraft.class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
                // A malformed number ends the search with null instead of trying later tags.
                return null;
            }
        }
        return null;
    }

    private static void saveHome(net.minecraft.class_3222 player, net.minecraft.class_2338 home) {
        // The matching tags are copied into a list before removal, so the tag collection is not
        // modified while it is being streamed. This leaves exactly one home tag for loadHome to
        // find.
        player.method_5752().stream().filter(tag -> tag.startsWith(HOME_TAG_PREFIX)).toList().forEach(player::method_5738);
        player.method_5780(HOME_TAG_PREFIX + home.method_10263() + "_" + home.method_10264() + "_" + home.method_10260());
    }
}
