/*
 * Runs per-tick logic for a custom dimension reached through a 5x5 portal. Every tenth tick it
 * scans around each online player for live dropped items of the realm's eye item; if one lies on
 * or above a complete frame, it fills the frame's 3x3 interior with portal blocks and uses up one
 * item. Each tick, a player standing in or on a portal block is sent into the realm or back out,
 * with a 100-tick cooldown per player. Inside the realm, the ground near each player is randomly
 * blackened and a stalker entity is spawned near them on a schedule. Three static maps keyed by
 * player UUID hold cooldowns, return points and spawn times, and clear drops every entry for one
 * player.
 */
package com.galvorix.watched.system;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.entity.ModEntities;
import com.galvorix.watched.entity.RealmStalkerEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class WatchedRealmSystem {
    /**
     * Tick at which each player may next use a portal. A missing entry counts as 0, so a player
     * with no entry is ready at once.
     */
    private static final Map<UUID, Integer> PORTAL_READY_AT = new HashMap<>();
    /**
     * Where to put a player back on leaving the realm. It is written on entry and removed on
     * return.
     */
    private static final Map<UUID, ReturnPoint> RETURN_POINTS = new HashMap<>();
    /**
     * Tick at which the next stalker spawn is tried for each player. It is filled lazily on the
     * first stalker check in the realm.
     */
    private static final Map<UUID, Integer> NEXT_STALKER_SPAWN = new HashMap<>();

    private WatchedRealmSystem() {
    }

    /**
     * ageTicks drives every periodic check by modulo: the eye scan runs on multiples of 10, the
     * atmosphere on multiples of 40 and the stalker check on multiples of 20. The portal check
     * runs on every tick.
     */
    public static void tick(MinecraftServer server, int ageTicks) {
        if (ageTicks % 10 == 0) {
            findThrownEyes(server);
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            tickPlayerPortal(player, ageTicks);
            // The dimension is read again after tickPlayerPortal, so it reflects any teleport that
            // check just made.
            if (player.method_51469().method_27983() == WatchedFromAfar.WATCHED_REALM) {
                tickRealmAtmosphere(player, ageTicks);
                tickRealmStalker(player, ageTicks);
                RealmStructureSystem.tick(player, ageTicks);
            }
        }
    }

    private static void findThrownEyes(MinecraftServer server) {
        // Search boxes of nearby players overlap, so one item can be found from several players.
        // The set lets each item attempt activation at most once per scan.
        Set<UUID> checkedItems = new HashSet<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            class_3218 level = player.method_51469();
            // The search box reaches 28 blocks beyond the player's bounding box on every side.
            class_238 area = player.method_5829().method_1014(28.0);
            for (class_1542 item : level.method_8390(class_1542.class, area,
                    candidate -> candidate.method_5805() && candidate.method_6983().method_31574(WatchedFromAfar.SURFACE_EYE))) {
                if (!checkedItems.add(item.method_5667())) {
                    continue;
                }
                tryActivate(level, item);
            }
        }
    }

    /**
     * Searches five layers, from the item's block down 4, over the 3x3 columns around it, top
     * layer first. The first centre that forms a frame is activated and the search stops. A hollow
     * frame is lit in its own layer; a floor frame is lit one layer up, on top of the floor.
     * Example: an item resting at y=70 above a floor frame at y=69 matches on the y=69 pass, and
     * the portal fills y=70.
     */
    private static void tryActivate(class_3218 level, class_1542 item) {
        class_2338 origin = item.method_24515();
        for (int y = origin.method_10264(); y >= origin.method_10264() - 4; y--) {
            for (int xOffset = -1; xOffset <= 1; xOffset++) {
                for (int zOffset = -1; zOffset <= 1; zOffset++) {
                    class_2338 centre = new class_2338(origin.method_10263() + xOffset, y, origin.method_10260() + zOffset);
                    if (isCompleteHollowFrame(level, centre)) {
                        activatePortal(level, centre, item);
                        return;
                    }
                    if (isCompleteFloorFrame(level, centre)) {
                        activatePortal(level, centre.method_10084(), item);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Ring cells are those at Chebyshev distance 2 from the centre (16 of them), and each must be
     * a frame block. Each of the 9 inner cells must be air or portal, and at least one must be
     * air. Because of that, a fully lit frame returns false and is not lit again.
     */
    private static boolean isCompleteHollowFrame(class_3218 level, class_2338 centre) {
        boolean hasOpening = false;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int radius = Math.max(Math.abs(dx), Math.abs(dz));
                class_2338 pos = centre.method_10069(dx, 0, dz);
                if (radius == 2) {
                    if (!isPortalFrame(level.method_8320(pos))) {
                        return false;
                    }
                } else if (level.method_8320(pos).method_26215()) {
                    hasOpening = true;
                } else if (!level.method_8320(pos).method_27852(WatchedFromAfar.WATCHED_PORTAL)) {
                    return false;
                }
            }
        }
        return hasOpening;
    }

    /**
     * A floor frame is a ring of frame blocks around a solid 3x3 floor, with all nine cells above
     * the floor being air. The two checks on aboveFloor together reject anything that isn't air,
     * portal included, so a floor frame that is already lit never matches.
     */
    private static boolean isCompleteFloorFrame(class_3218 level, class_2338 centre) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int radius = Math.max(Math.abs(dx), Math.abs(dz));
                class_2338 pos = centre.method_10069(dx, 0, dz);
                if (radius != 2) {
                    if (!level.method_8320(pos).method_51367()) {
                        return false;
                    }
                    class_2338 aboveFloor = pos.method_10084();
                    if (!level.method_8320(aboveFloor).method_26215() && !level.method_8320(aboveFloor).method_27852(WatchedFromAfar.WATCHED_PORTAL)) {
                        return false;
                    }
                    if (level.method_8320(aboveFloor).method_27852(WatchedFromAfar.WATCHED_PORTAL)) {
                        return false;
                    }
                } else if (!isPortalFrame(level.method_8320(pos))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Accepts two block types. The arrival pad's ring and the debug portal's ring each use one of
     * them, so both pass this test.
     */
    private static boolean isPortalFrame(class_2680 state) {
        return state.method_27852(class_2246.field_22108) || state.method_27852(class_2246.field_10540);
    }

    /**
     * Only the 3x3 interior becomes portal; the ring is left untouched. One item is taken from the
     * stack. The entity is discarded if that empties the stack; otherwise the reduced stack is set
     * back on it.
     */
    private static void activatePortal(class_3218 level, class_2338 centre, class_1542 item) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.method_8501(centre.method_10069(dx, 0, dz), WatchedFromAfar.WATCHED_PORTAL.method_9564());
            }
        }
        class_1799 stack = item.method_6983();
        stack.method_7934(1);
        if (stack.method_7960()) {
            item.method_31472();
        } else {
            item.method_6979(stack);
        }
        level.method_8396(null, centre, class_3417.field_14981, class_3419.field_15245, 1.0F, 0.62F);
        level.method_65096(class_2398.field_11214, centre.method_10263() + 0.5, centre.method_10264() + 0.3,
                centre.method_10260() + 0.5, 120, 1.4, 0.35, 1.4, 0.08);
    }

    /**
     * Spectators never use portals, and nobody does before their cooldown tick. A player counts as
     * in a portal if the block at their feet or the one below is portal, so standing on top of a
     * lit layer also triggers.
     */
    private static void tickPlayerPortal(class_3222 player, int ageTicks) {
        if (player.method_7325() || ageTicks < PORTAL_READY_AT.getOrDefault(player.method_5667(), 0)) {
            return;
        }
        class_2338 pos = player.method_24515();
        boolean inPortal = player.method_51469().method_8320(pos).method_27852(WatchedFromAfar.WATCHED_PORTAL)
                || player.method_51469().method_8320(pos.method_10074()).method_27852(WatchedFromAfar.WATCHED_PORTAL);
        if (!inPortal) {
            return;
        }

        // The cooldown is set before the teleport. The player lands beside a portal on either
        // side, and this keeps them from starting another trip for 100 ticks.
        PORTAL_READY_AT.put(player.method_5667(), ageTicks + 100);
        if (player.method_51469().method_27983() == WatchedFromAfar.WATCHED_REALM) {
            returnFromRealm(player);
        } else {
            enterRealm(player);
        }
    }

    /**
     * If the realm world isn't loaded, the player gets a message and nothing else happens; no
     * return point is saved.
     */
    private static void enterRealm(class_3222 player) {
        MinecraftServer server = player.method_51469().method_8503();
        class_3218 realm = server.method_3847(WatchedFromAfar.WATCHED_REALM);
        if (realm == null) {
            player.method_7353(class_2561.method_43471("message.watched_from_afar.realm_missing"), false);
            return;
        }

        // Saved 0.2 up and 4 blocks along +z from where the player stood in the portal. Even from
        // the -z edge of the 3x3 interior this lands 3 blocks from centre, outside the 5x5
        // footprint.
        RETURN_POINTS.put(player.method_5667(), new ReturnPoint(player.method_51469().method_27983(),
                player.method_73189().method_1031(0.0, 0.2, 4.0), player.method_36454(), player.method_36455()));
        // The landing keeps the player's x and z. Its y comes from the realm's height query,
        // raised to at least 1.
        int y = realm.method_8624(class_2902.class_2903.field_13203, player.method_31477(), player.method_31479());
        class_2338 landing = new class_2338(player.method_31477(), Math.max(1, y), player.method_31479());
        // The pad is built first and the player is then placed 1.1 above the pad layer, 4 blocks
        // along +z from its centre. That lies just outside the 5x5 pad (z offsets -2..2) but
        // inside the 11x11 cleared area (-5..5).
        buildArrivalArea(realm, landing);
        player.method_48105(realm, landing.method_10263() + 0.5, landing.method_10264() + 1.1, landing.method_10260() + 4.5,
                Set.of(), player.method_36454(), player.method_36455(), false);
        WatchedFromAfar.playToPlayer(player, class_3417.field_38068, class_3419.field_15248, 0.8F, 0.48F);
        player.method_7353(class_2561.method_43471("message.watched_from_afar.realm_enter"), false);
    }

    /**
     * Returns true without teleporting when the player is already in the realm. It returns false
     * only when the realm world is missing. Unlike debugReturn, it sets no portal cooldown.
     */
    public static boolean debugEnterRealm(class_3222 player) {
        if (player.method_51469().method_27983() == WatchedFromAfar.WATCHED_REALM) {
            return true;
        }
        MinecraftServer server = player.method_51469().method_8503();
        if (server.method_3847(WatchedFromAfar.WATCHED_REALM) == null) {
            return false;
        }
        enterRealm(player);
        return true;
    }

    /**
     * The return point is removed whether or not it is used. With no point, or when its dimension
     * isn't loaded, the player goes to the world from method_30002, one block above the spawn
     * position stored there, facing the angles stored with it.
     */
    private static void returnFromRealm(class_3222 player) {
        MinecraftServer server = player.method_51469().method_8503();
        ReturnPoint point = RETURN_POINTS.remove(player.method_5667());
        class_3218 destination;
        class_243 position;
        float yaw;
        float pitch;
        // destination is assigned inside the condition only when point is non-null. The else
        // branch can therefore rely on both point and destination.
        if (point == null || (destination = server.method_3847(point.dimension())) == null) {
            destination = server.method_30002();
            class_2338 spawn = destination.method_74854().method_74897();
            position = class_243.method_24955(spawn).method_1031(0.0, 1.0, 0.0);
            yaw = destination.method_74854().comp_4916();
            pitch = destination.method_74854().comp_4917();
        } else {
            position = point.position();
            yaw = point.yaw();
            pitch = point.pitch();
        }
        player.method_48105(destination, position.field_1352, position.field_1351, position.field_1350,
                Set.of(), yaw, pitch, false);
        WatchedFromAfar.playToPlayer(player, class_3417.field_14879, class_3419.field_15248, 0.8F, 0.64F);
    }

    /**
     * Works only inside the realm. The cooldown here is 100 ticks past the server's own tick count
     * (method_3780), not past an ageTicks value.
     */
    public static boolean debugReturn(class_3222 player) {
        if (player.method_51469().method_27983() != WatchedFromAfar.WATCHED_REALM) {
            return false;
        }
        PORTAL_READY_AT.put(player.method_5667(), player.method_51469().method_8503().method_3780() + 100);
        returnFromRealm(player);
        return true;
    }

    /**
     * Builds a lit portal 5 blocks ahead of the player in the direction they face: a frame ring, a
     * portal interior, and three layers of air above the whole 5x5. The centre moves to surface
     * height only when that height is less than 12 blocks from the player's y. Example: player
     * y=64, surface 70 gives a centre at 70; surface 90 keeps it at 64.
     */
    public static void debugCreatePortal(class_3222 player) {
        class_3218 level = player.method_51469();
        class_2338 centre = player.method_24515().method_10079(player.method_5735(), 5);
        int y = level.method_8624(class_2902.class_2903.field_13203, centre.method_10263(), centre.method_10260());
        if (Math.abs(y - player.method_31478()) < 12) {
            centre = new class_2338(centre.method_10263(), y, centre.method_10260());
        }

        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                boolean frame = Math.max(Math.abs(dx), Math.abs(dz)) == 2;
                level.method_8501(centre.method_10069(dx, 0, dz),
                        frame ? class_2246.field_10540.method_9564() : WatchedFromAfar.WATCHED_PORTAL.method_9564());
                for (int height = 1; height <= 3; height++) {
                    level.method_8501(centre.method_10069(dx, height, dz), class_2246.field_10124.method_9564());
                }
            }
        }
        level.method_8396(null, centre, class_3417.field_14981, class_3419.field_15245, 1.0F, 0.6F);
    }

    /**
     * Lays an 11x11 floor one layer below the centre and clears four layers (y 0..3) over the
     * whole area. It then places a lit 5x5 portal in layer 0. The ring is a frame block, so the
     * pad also passes the frame checks, and the player can leave again without an eye.
     */
    private static void buildArrivalArea(class_3218 level, class_2338 centre) {
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                level.method_8501(centre.method_10069(dx, -1, dz), class_2246.field_28892.method_9564());
                for (int y = 0; y <= 3; y++) {
                    level.method_8501(centre.method_10069(dx, y, dz), class_2246.field_10124.method_9564());
                }
            }
        }
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int radius = Math.max(Math.abs(dx), Math.abs(dz));
                level.method_8501(centre.method_10069(dx, 0, dz), radius == 2
                        ? class_2246.field_22108.method_9564() : WatchedFromAfar.WATCHED_PORTAL.method_9564());
            }
        }
    }

    /**
     * Runs every 40 ticks and samples 12 random columns. The offsets come from nextInt(97) - 48,
     * so x and z each fall in -48..48 around the player. The top block is replaced only if
     * isNaturalSurface accepts it. Half the time the block below is replaced too, and one time in
     * nine a pillar of 1 to 3 blocks grows upward.
     */
    private static void tickRealmAtmosphere(class_3222 player, int ageTicks) {
        if (ageTicks % 40 != 0) {
            return;
        }
        class_3218 level = player.method_51469();
        for (int i = 0; i < 12; i++) {
            int x = player.method_31477() + level.method_8409().method_43048(97) - 48;
            int z = player.method_31479() + level.method_8409().method_43048(97) - 48;
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
            class_2338 pos = new class_2338(x, y, z);
            class_2680 surface = level.method_8320(pos);
            if (!isNaturalSurface(surface)) {
                continue;
            }
            class_2680 corruption = randomBlackBlock(level);
            level.method_8501(pos, corruption);
            if (level.method_8409().method_43056() && isNaturalSurface(level.method_8320(pos.method_10074()))) {
                level.method_8501(pos.method_10074(), corruption);
            }
            if (level.method_8409().method_43048(9) == 0 && level.method_8320(pos.method_10084()).method_26215()) {
                int height = 1 + level.method_8409().method_43048(3);
                class_2680 column = level.method_8409().method_43056() ? class_2246.field_10458.method_9564()
                        : class_2246.field_10540.method_9564();
                // Growth stops at the first block that isn't air, so a pillar never overwrites
                // anything.
                for (int h = 1; h <= height && level.method_8320(pos.method_10086(h)).method_26215(); h++) {
                    level.method_8501(pos.method_10086(h), column);
                }
            }
        }
    }

    /**
     * Checks every 20 ticks, for non-spectators only. The first check schedules a spawn 500–1000
     * ticks ahead. If a stalker is already within 64 blocks horizontally or 32 vertically, it
     * retries in 600 ticks. A successful spawn sets the next one 2400–4800 ticks later; a failed
     * one retries in 200.
     */
    private static void tickRealmStalker(class_3222 player, int ageTicks) {
        if (player.method_7325() || ageTicks % 20 != 0) {
            return;
        }
        UUID playerId = player.method_5667();
        // The default, including its random roll, is computed on every call. putIfAbsent stores it
        // only when the player has no entry yet.
        int nextSpawn = NEXT_STALKER_SPAWN.getOrDefault(playerId,
                ageTicks + 500 + player.method_59922().method_43048(501));
        NEXT_STALKER_SPAWN.putIfAbsent(playerId, nextSpawn);
        if (ageTicks < nextSpawn) {
            return;
        }
        class_3218 level = player.method_51469();
        class_238 nearbyArea = player.method_5829().method_1009(64.0, 32.0, 64.0);
        if (!level.method_18467(RealmStalkerEntity.class, nearbyArea).isEmpty()) {
            NEXT_STALKER_SPAWN.put(playerId, ageTicks + 600);
            return;
        }
        if (spawnStalkerNear(player)) {
            NEXT_STALKER_SPAWN.put(playerId, ageTicks + 2400 + player.method_59922().method_43048(2401));
        } else {
            NEXT_STALKER_SPAWN.put(playerId, ageTicks + 200);
        }
    }

    /**
     * Returns false outside the realm. It makes up to 48 attempts, each picking a random direction
     * at 18 to 38 blocks from the player. A spot needs air at y, y+1 and y+2 and a solid block at
     * y-1. It returns false if creating the entity yields null or every attempt fails.
     */
    public static boolean spawnStalkerNear(class_3222 player) {
        if (player.method_51469().method_27983() != WatchedFromAfar.WATCHED_REALM) {
            return false;
        }
        class_3218 level = player.method_51469();
        for (int attempt = 0; attempt < 48; attempt++) {
            double angle = level.method_8409().method_43058() * Math.PI * 2.0;
            double distance = 18.0 + level.method_8409().method_43058() * 20.0;
            // Math.floor keeps negative coordinates in the right block. For example, -0.5 floors
            // to -1, while a plain cast would give 0.
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * distance);
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 pos = new class_2338(x, y, z);
            if (!level.method_8320(pos).method_26215() || !level.method_8320(pos.method_10084()).method_26215()
                    || !level.method_8320(pos.method_10086(2)).method_26215()
                    || !level.method_8320(pos.method_10074()).method_51367()) {
                continue;
            }

            RealmStalkerEntity stalker = ModEntities.REALM_STALKER.method_5883(level, class_3730.field_16467);
            if (stalker == null) {
                return false;
            }
            stalker.method_5808(x + 0.5, y, z + 0.5, level.method_8409().method_43057() * 360.0F, 0.0F);
            // Creative and spectator players are never given as target.
            if (!player.method_68878() && !player.method_7325()) {
                stalker.method_5980(player);
            }
            level.method_8649(stalker);
            level.method_8396(null, pos, class_3417.field_38060, class_3419.field_15251, 0.58F, 0.42F);
            return true;
        }
        return false;
    }

    /**
     * Picks one of five block states with equal odds; default covers roll 4. None of the five
     * passes isNaturalSurface, so a corrupted block is never chosen again.
     */
    private static class_2680 randomBlackBlock(class_3218 level) {
        return switch (level.method_8409().method_43048(5)) {
            case 0 -> class_2246.field_10458.method_9564();
            case 1 -> class_2246.field_23873.method_9564();
            case 2 -> class_2246.field_10540.method_9564();
            case 3 -> class_2246.field_37568.method_9564();
            default -> class_2246.field_23869.method_9564();
        };
    }

    /**
     * Only these 13 blocks count as natural. Anything else a column turns up, including blocks
     * placed by randomBlackBlock, is skipped.
     */
    private static boolean isNaturalSurface(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == class_2246.field_10219 || block == class_2246.field_10566
                || block == class_2246.field_10253 || block == class_2246.field_28685
                || block == class_2246.field_10340 || block == class_2246.field_28888
                || block == class_2246.field_10102 || block == class_2246.field_10534
                || block == class_2246.field_10255 || block == class_2246.field_10460
                || block == class_2246.field_37576 || block == class_2246.field_28681
                || block == class_2246.field_10491;
    }

    /**
     * Drops every piece of per-player state, including RealmStructureSystem's.
     */
    public static void clear(UUID playerId) {
        PORTAL_READY_AT.remove(playerId);
        RETURN_POINTS.remove(playerId);
        NEXT_STALKER_SPAWN.remove(playerId);
        RealmStructureSystem.clear(playerId);
    }

    /**
     * Saves the dimension key together with the exact position and view angles, so the return puts
     * the player back facing the same way.
     */
    private record ReturnPoint(class_5321<class_1937> dimension, class_243 position, float yaw, float pitch) {
    }
}
