/*
 * Builds two scripted structures near players in the WATCHED_REALM level and reacts when named
 * chests inside them are opened. tick runs on every 20th tick. It raises a five-level house once
 * per player. Once a player carries one of five listed items, it also makes scheduled random rolls
 * that may raise a two-storey manor, and player tags stop tick from building either structure
 * twice for the same player. Both builders write blocks straight into the level through shared
 * helpers for shells, doorways, stairs, entrance, roof, chests, beds and mobs, and the house then
 * runs a walking check over its levels. The manor's chests carry the room names that
 * handleSpecialChest maps to horror events, and NEXT_VALUABLE_CHECK, keyed by player UUID and
 * emptied through clear, is the only mutable state.
 */
package com.galvorix.watched.system;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.entity.ModEntities;
import com.galvorix.watched.entity.RealmStalkerEntity;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.sound.ModSounds;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2510;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2624;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_9334;

public final class RealmStructureSystem {
    /**
     * These two player tags are added right after each build, and tick tests them first, so
     * neither structure is rebuilt for a tagged player.
     */
    private static final String STALKER_HOUSE_TAG = "watched_from_afar_stalker_house_v113";
    private static final String VALUABLE_MANOR_TAG = "watched_from_afar_valuable_manor_v113";
    /**
     * placeLootChest writes these four names into the manor's chests and handleSpecialChest
     * matches them. The house chests get other names, so opening those sends no event.
     */
    private static final String SURFACE_ROOM = "WFA_SURFACE_ROOM";
    private static final String CAVE_ROOM = "WFA_CAVE_ROOM";
    private static final String STRANGLER_ROOM = "WFA_STRANGLER_ROOM";
    private static final String SMILE_ROOM = "WFA_SMILE_ROOM";
    /**
     * Per-player tick at which the next manor roll may happen. An entry is created on the first
     * eligible tick and is only removed through clear.
     */
    private static final Map<UUID, Integer> NEXT_VALUABLE_CHECK = new HashMap<>();
    private RealmStructureSystem() {
    }

    /**
     * Does nothing unless the player is in WATCHED_REALM, block changes are allowed and tick is a
     * multiple of 20. Because of that filter, the schedule values written below, tick + 200 and
     * tick + 100, are multiples of 20 as well.
     */
    public static void tick(class_3222 player, int tick) {
        class_3218 level = player.method_51469();
        if (level.method_27983() != WatchedFromAfar.WATCHED_REALM || !WatchedConfig.get().allowBlockChanges || tick % 20 != 0) {
            return;
        }
        // The house needs no item: on the first qualifying tick it is raised 50 blocks ahead of
        // the player and the tag is set.
        if (!player.method_5752().contains(STALKER_HOUSE_TAG)) {
            class_2338 site = findSite(player, 50);
            buildStalkerHouse(level, site);
            player.method_5780(STALKER_HOUSE_TAG);
            player.method_7353(class_2561.method_43471("message.watched_from_afar.stalker_house"), false);
        }
        // Worked timing: a player first seen with a listed item at tick 1000 gets next = 1200, and
        // nothing happens until then. At 1200, next becomes 1300 and the build goes ahead only if
        // method_43048(24) returns 0; otherwise the roll repeats every 100 ticks. The early
        // returns below end tick because this is its last block.
        if (!player.method_5752().contains(VALUABLE_MANOR_TAG) && carriesValuable(player)) {
            UUID id = player.method_5667();
            // getOrDefault followed by putIfAbsent stores the first-seen delay only once, and
            // later ticks read the stored value.
            int next = NEXT_VALUABLE_CHECK.getOrDefault(id, tick + 200);
            NEXT_VALUABLE_CHECK.putIfAbsent(id, next);
            if (tick < next) {
                return;
            }
            // The next roll is scheduled before the random test, so a failed roll waits 100 ticks
            // instead of retrying on the next 20-tick pass.
            NEXT_VALUABLE_CHECK.put(id, tick + 100);
            if (player.method_59922().method_43048(24) != 0) {
                return;
            }
            buildValuableManor(level, findSite(player, 72));
            player.method_5780(VALUABLE_MANOR_TAG);
            player.method_7353(class_2561.method_43471("message.watched_from_afar.valuable_manor"), false);
        }
    }

    /**
     * Passes method_55753 a predicate that accepts a stack matching any of five item constants,
     * and returns its result unchanged.
     */
    private static boolean carriesValuable(class_3222 player) {
        return player.method_31548().method_55753(stack -> stack.method_31574(class_1802.field_8477) || stack.method_31574(class_1802.field_8603) || stack.method_31574(class_1802.field_22020)
                || stack.method_31574(class_1802.field_22021) || stack.method_31574(class_1802.field_22018));
    }

    /**
     * Offsets the site by distance along the facing's x and z components and by 10 across them.
     * With components (1, 0) the site is (x + distance, z - 10); with (0, 1) it is (x + 10, z +
     * distance). Y comes from the heightmap at that column, raised to at least three above
     * method_31607, which keeps the manor's three foundation layers at or above that value.
     */
    private static class_2338 findSite(class_3222 player, int distance) {
        class_3218 level = player.method_51469();
        class_2350 direction = player.method_5735();
        int x = player.method_31477() + direction.method_10148() * distance + direction.method_10165() * 10;
        int z = player.method_31479() + direction.method_10165() * distance - direction.method_10148() * 10;
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        return new class_2338(x, Math.max(level.method_31607() + 3, y), z);
    }

    /**
     * Builds 20 blocks ahead and leaves the player tags and NEXT_VALUABLE_CHECK untouched. Returns
     * false for any type other than "stalker" or "treasure", outside the realm, or when block
     * changes are disabled.
     */
    public static boolean debugBuild(class_3222 player, String type) {
        if (!WatchedConfig.get().allowBlockChanges || player.method_51469().method_27983() != WatchedFromAfar.WATCHED_REALM) {
            return false;
        }
        class_2338 site = findSite(player, 20);
        if ("stalker".equals(type)) {
            buildStalkerHouse(player.method_51469(), site);
            return true;
        }
        if ("treasure".equals(type)) {
            buildValuableManor(player.method_51469(), site);
            return true;
        }
        return false;
    }

    /**
     * Returns true only for a named class_2624 in the realm whose name equals one of the four room
     * constants. SURFACE_ROOM and the two upper-floor rooms send HOME_WATCH, and CAVE_ROOM sends
     * CAVE_EYES. The two upper-floor rooms also call WatchedRealmSystem.spawnStalkerNear.
     */
    public static boolean handleSpecialChest(class_3222 player, class_2586 blockEntity) {
        if (!(blockEntity instanceof class_2624 chest) || chest.method_5797() == null
                || player.method_51469().method_27983() != WatchedFromAfar.WATCHED_REALM) {
            return false;
        }
        String name = chest.method_5797().getString();
        int event = switch (name) {
            case SURFACE_ROOM -> HorrorEventPayload.HOME_WATCH;
            case CAVE_ROOM -> HorrorEventPayload.CAVE_EYES;
            case STRANGLER_ROOM, SMILE_ROOM -> HorrorEventPayload.HOME_WATCH;
            default -> -1;
        };
        if (event < 0) {
            return false;
        }
        WatchedFromAfar.sendHorror(player, event);
        if (name.equals(STRANGLER_ROOM) || name.equals(SMILE_ROOM)) {
            WatchedRealmSystem.spawnStalkerNear(player);
        }
        return true;
    }

    /**
     * For each column of the width x depth footprint, fills the three layers below origin with
     * field_23873 and writes field_10124 from y 0 through height. field_10124 is the same state
     * openDoor uses to cut openings. The manor passes height 13, one above its top slab at y 12.
     */
    private static void prepareArea(class_3218 level, class_2338 origin, int width, int depth, int height) {
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                for (int y = -3; y < 0; y++) {
                    level.method_8501(origin.method_10069(x, y, z), class_2246.field_23873.method_9564());
                }
                for (int y = 0; y <= height; y++) {
                    level.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());
                }
            }
        }
    }

    /**
     * origin lies 15 below center and 15 and 12 to the side of it, so center is the horizontal
     * middle of the 31 x 25 footprint. With floor bases 0, 5, 10, 15 and 20, the level at base 15
     * sits at site height, with three levels below it and one above. Order matters: shell,
     * partitions and doorways come first, then stairs, entrance, roof, windows and tunnel, which
     * overwrite the slabs and walls they cross.
     */
    public static void buildStalkerHouse(class_3218 level, class_2338 center) {
        int width = 31;
        int depth = 25;
        int story = 5;
        class_2338 origin = center.method_10069(-15, -15, -12);
        int[] bases = {0, 5, 10, 15, 20};
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                // Overwrites y 0 to 26 and lays one layer at y -1 across the whole footprint
                // before any slab is placed.
                for (int y = 0; y <= 26; y++) {
                    level.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());
                }
                level.method_8501(origin.method_10069(x, -1, z), class_2246.field_23873.method_9564());
            }
        }

        for (int floor = 0; floor < bases.length; floor++) {
            int base = bases[floor];
            for (int x = 0; x < width; x++) {
                for (int z = 0; z < depth; z++) {
                    // The three levels below site height (floor < 3) use field_23873 for their
                    // slab; the ground and upper levels use field_28892.
                    level.method_8501(origin.method_10069(x, base, z), floor < 3 ? class_2246.field_23873.method_9564() : class_2246.field_28892.method_9564());
                    // Outer walls fill base+1 to base+4 over every edge column. The mod-11 test
                    // swaps in field_22423 at scattered spots, for example x 0, z 3, y 4 on floor
                    // 4, which sums to 11.
                    boolean edge = x == 0 || x == width - 1 || z == 0 || z == depth - 1;
                    if (edge) {
                        for (int y = 1; y < story; y++) {
                            class_2680 wall = ((x + z + y + floor) % 11 == 0 ? class_2246.field_22423 : class_2246.field_28900).method_9564();
                            level.method_8501(origin.method_10069(x, base + y, z), wall);
                        }
                    }
                }
            }

            // Partitions at x 10, x 20 and z 12 split every level into six rooms. The seven
            // doorway cuts below open each of the seven shared walls once: four on the x
            // partitions and three on z 12.
            class_2680 partition = floor < 3 ? class_2246.field_23874.method_9564() : class_2246.field_10075.method_9564();
            for (int z = 1; z < depth - 1; z++) {
                for (int y = 1; y < story; y++) {
                    level.method_8501(origin.method_10069(10, base + y, z), partition);
                    level.method_8501(origin.method_10069(20, base + y, z), partition);
                }
            }
            for (int x = 1; x < width - 1; x++) {
                for (int y = 1; y < story; y++) {
                    level.method_8501(origin.method_10069(x, base + y, 12), partition);
                }
            }
            // openDoor clears base+1 to base+3, which leaves the wall block at base+4 above each
            // opening.
            for (class_2338 door : new class_2338[]{origin.method_10069(10, base + 1, 5), origin.method_10069(10, base + 1, 19),
                    origin.method_10069(20, base + 1, 5), origin.method_10069(20, base + 1, 19),
                    origin.method_10069(5, base + 1, 12), origin.method_10069(15, base + 1, 12), origin.method_10069(25, base + 1, 12)}) {
                openDoor(level, door);
            }
            // Places field_22110 at base+4, just under the next slab, in the front and back room
            // of each of the three columns.
            for (int x : new int[]{5, 15, 25}) {
                level.method_8501(origin.method_10069(x, base + 4, 6), class_2246.field_22110.method_9564());
                level.method_8501(origin.method_10069(x, base + 4, 18), class_2246.field_22110.method_9564());
            }
        }

        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                // The top slab at y 25 closes the upper level, whose walls end at y 24.
                level.method_8501(origin.method_10069(x, 25, z), ((x + z) % 7 == 0 ? class_2246.field_10540 : class_2246.field_28896).method_9564());
            }
        }

        // Four flights, one per lower level, start at x 2, 9, 16 and 23, and each climbs five
        // blocks to the next base. Because they are written after the partitions, the level 1
        // flight crosses the x 10 wall and the level 2 flight crosses the x 20 wall.
        for (int floor = 0; floor < 4; floor++) {
            buildStaircase(level, origin.method_10069(2 + floor * 7, floor * story, 2), class_2246.field_28893.method_9564(), class_2246.field_28900.method_9564());
        }
        // groundOrigin is the corner of the base 15 level. The entrance and roof are placed from
        // it, and the roof's roofY of 10 lands on the y 25 top slab.
        class_2338 groundOrigin = origin.method_10086(15);
        buildGrandEntrance(level, groundOrigin, width, class_2246.field_10403.method_9564(), class_2246.field_23874.method_9564(), class_2246.field_23878.method_9564());
        buildGabledRoof(level, groundOrigin, width, depth, 10, class_2246.field_28897.method_9564(), class_2246.field_22423.method_9564());
        // Windows go only on the ground and upper levels, at base+2: five on each long wall and
        // three on each short wall.
        for (int floor = 3; floor < 5; floor++) {
            int y = bases[floor] + 2;
            for (int x : new int[]{4, 9, 15, 21, 26}) {
                level.method_8501(origin.method_10069(x, y, 0), class_2246.field_27115.method_9564());
                level.method_8501(origin.method_10069(x, y, depth - 1), class_2246.field_27115.method_9564());
            }
            for (int z : new int[]{5, 12, 19}) {
                level.method_8501(origin.method_10069(0, y, z), class_2246.field_27115.method_9564());
                level.method_8501(origin.method_10069(width - 1, y, z), class_2246.field_27115.method_9564());
            }
        }
        // One chest per level at base+1. None of these names is matched by handleSpecialChest.
        placeLootChest(level, origin.method_10069(5, 1, 19), "WFA_RITUAL_BUNKER", true);
        placeLootChest(level, origin.method_10069(25, 6, 19), "WFA_STORAGE", true);
        placeLootChest(level, origin.method_10069(25, 11, 5), "WFA_TECHNICAL_BASEMENT", true);
        placeLootChest(level, origin.method_10069(5, 16, 19), "WFA_ARCHIVE", true);
        placeLootChest(level, origin.method_10069(25, 21, 19), "WFA_SEALED_ROOM", true);
        // placeBed writes each bed's second half one block along the facing from this foot
        // position, on the upper level.
        placeBed(level, origin.method_10069(4, 21, 4), class_2350.field_11035, class_2246.field_10141);
        placeBed(level, origin.method_10069(7, 21, 4), class_2350.field_11035, class_2246.field_10461);
        // Called after the shell, so the tunnel's z 0 slice breaks through the lowest level's
        // front wall.
        buildEmergencyTunnel(level, origin);
        // Passing the ground corner puts mob 0 at ground floor + 1 and mob 1 one story higher, at
        // y 21 on the upper level.
        spawnHouseMobs(level, origin.method_10086(15), 2, story);
        spawnStalker(level, origin.method_10069(15, 16, 18));
        level.method_8396(null, center, ModSounds.STRUCTURE_APPEAR, class_3419.field_15256, 1.0F, 0.68F);
        // Runs after every block is written. A failure is only logged, and the structure stays as
        // built.
        if (!validateStalkerHouseTraversal(level, origin)) {
            WatchedFromAfar.LOGGER.error("Generated WFA mansion failed traversal validation at {}", origin);
        }
    }

    // Breadth-first walk from the entrance to check that every floor can be reached on foot.
    private static boolean validateStalkerHouseTraversal(class_3218 level, class_2338 origin) {
        // The start is inside the passage buildGrandEntrance cuts on the ground level. The four
        // targets sit at x 15, z 6, one above the other slabs (y 1, 6, 11, 21), so start plus
        // targets cover all five levels.
        class_2338 start = origin.method_10069(15, 16, 2);
        Set<class_2338> required = Set.of(origin.method_10069(15, 21, 6), origin.method_10069(15, 11, 6),
                origin.method_10069(15, 6, 6), origin.method_10069(15, 1, 6));
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        Set<class_2338> visited = new HashSet<>();
        if (!isWalkable(level, start)) {
            return false;
        }
        queue.add(start);
        visited.add(start);
        // Stops once every target is visited or the queue runs dry. Each direction in field_11062
        // is tried at dy -1, 0 and 1, so a route can rise one block per move, which is how the
        // stair flights are climbed. The bounds keep the search inside the outer walls (x 1 to 29,
        // z 1 to 23) and below the top slab (y 24), so neither the porch nor the tunnel can supply
        // a route.
        while (!queue.isEmpty() && !visited.containsAll(required)) {
            class_2338 current = queue.removeFirst();
            for (class_2350 direction : class_2350.class_2353.field_11062) {
                for (int dy = -1; dy <= 1; dy++) {
                    class_2338 next = current.method_10093(direction).method_10069(0, dy, 0);
                    int rx = next.method_10263() - origin.method_10263();
                    int ry = next.method_10264() - origin.method_10264();
                    int rz = next.method_10260() - origin.method_10260();
                    if (rx < 1 || rx > 29 || rz < 1 || rz > 23 || ry < 1 || ry > 24 || visited.contains(next)
                            || !isWalkable(level, next)) {
                        continue;
                    }
                    visited.add(next.method_10062());
                    queue.addLast(next.method_10062());
                }
            }
        }
        return visited.containsAll(required);
    }

    /**
     * Requires method_1110 to hold for the collision shapes at the feet and the two positions
     * above them, and to fail for the one below. This matches the three positions that openDoor
     * and buildStaircase clear.
     */
    private static boolean isWalkable(class_3218 level, class_2338 feet) {
        return level.method_8320(feet).method_26220(level, feet).method_1110()
                && level.method_8320(feet.method_10084()).method_26220(level, feet.method_10084()).method_1110()
                && level.method_8320(feet.method_10086(2)).method_26220(level, feet.method_10086(2)).method_1110()
                && !level.method_8320(feet.method_10074()).method_26220(level, feet.method_10074()).method_1110();
    }

    /**
     * Runs 11 slices from z -10 to the front wall row z 0 at x 14 to 16, level with the lowest
     * level. Each slice has a floor at y 0, clearing at y 1 to 3 and a cover at y 4. It lies
     * outside the traversal bounds.
     */
    private static void buildEmergencyTunnel(class_3218 level, class_2338 origin) {
        for (int z = -10; z <= 0; z++) {
            for (int x = 14; x <= 16; x++) {
                level.method_8501(origin.method_10069(x, 0, z), class_2246.field_23873.method_9564());
                for (int y = 1; y <= 3; y++) {
                    level.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());
                }
                level.method_8501(origin.method_10069(x, 4, z), class_2246.field_28900.method_9564());
            }
        }
    }

    /**
     * origin is 8 and 7 back from center, so the 17 x 15 footprint is centred on the site at its
     * height. The floors sit at y 0 and 6 with a top slab at y 12. Each floor is split by
     * partitions at z 7 and x 8 into four rooms, and each partition gets two doorways.
     */
    public static void buildValuableManor(class_3218 level, class_2338 center) {
        class_2338 origin = center.method_10069(-8, 0, -7);
        int width = 17;
        int depth = 15;
        int story = 6;
        prepareArea(level, origin, width, depth, story * 2 + 1);
        for (int floor = 0; floor < 2; floor++) {
            int base = floor * story;
            for (int x = 0; x < width; x++) {
                for (int z = 0; z < depth; z++) {
                    level.method_8501(origin.method_10069(x, base, z), class_2246.field_28896.method_9564());
                    if (x == 0 || x == width - 1 || z == 0 || z == depth - 1) {
                        for (int y = 1; y < story; y++) {
                            // The mod-13 test swaps in field_23880 at scattered wall positions.
                            level.method_8501(origin.method_10069(x, base + y, z), ((x + z + y) % 13 == 0 ? class_2246.field_23880 : class_2246.field_23874).method_9564());
                        }
                    }
                }
            }
            for (int x = 1; x < width - 1; x++) {
                for (int y = 1; y < story; y++) {
                    level.method_8501(origin.method_10069(x, base + y, 7), class_2246.field_23868.method_9564());
                }
            }
            for (int z = 1; z < depth - 1; z++) {
                for (int y = 1; y < story; y++) {
                    level.method_8501(origin.method_10069(8, base + y, z), class_2246.field_23868.method_9564());
                }
            }
            for (class_2338 door : new class_2338[]{origin.method_10069(4, base + 1, 7), origin.method_10069(12, base + 1, 7),
                    origin.method_10069(8, base + 1, 3), origin.method_10069(8, base + 1, 11)}) {
                openDoor(level, door);
            }
        }
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                // The top slab at y 12 closes the upper floor, and buildGabledRoof starts on it.
                level.method_8501(origin.method_10069(x, story * 2, z), class_2246.field_23873.method_9564());
            }
        }
        // A single flight from (1, 0, 1). It is written after the floors, so its clearing cuts the
        // stairwell through the y 6 floor.
        buildStaircase(level, origin.method_10069(1, 0, 1), class_2246.field_10451.method_9564(), class_2246.field_23868.method_9564());
        // With width 17, center is 8, so the entrance passage runs through x 7 and 8 of the front
        // wall.
        buildGrandEntrance(level, origin, width, class_2246.field_10521.method_9564(), class_2246.field_23868.method_9564(), class_2246.field_10451.method_9564());
        // Eight roof layers start at y 12, with the ridge at x 8, y 20.
        buildGabledRoof(level, origin, width, depth, story * 2, class_2246.field_23878.method_9564(), class_2246.field_23880.method_9564());
        for (int floor = 0; floor < 2; floor++) {
            int windowY = floor * story + 3;
            for (int x : new int[]{3, 6, 10, 13}) {
                level.method_8501(origin.method_10069(x, windowY, 0), class_2246.field_10555.method_9564());
                level.method_8501(origin.method_10069(x, windowY, depth - 1), class_2246.field_10555.method_9564());
            }
        }
        // One matched chest per quadrant: the first two are in the front rooms of the ground floor
        // (y 1), and the last two in the back rooms of the upper floor (y 7).
        placeLootChest(level, origin.method_10069(4, 1, 4), SURFACE_ROOM, true);
        placeLootChest(level, origin.method_10069(12, 1, 4), CAVE_ROOM, true);
        placeLootChest(level, origin.method_10069(4, 7, 10), STRANGLER_ROOM, true);
        placeLootChest(level, origin.method_10069(12, 7, 10), SMILE_ROOM, true);
        placeBed(level, origin.method_10069(3, 7, 2), class_2350.field_11035, class_2246.field_10120);
        placeBed(level, origin.method_10069(12, 7, 2), class_2350.field_11035, class_2246.field_10120);
        level.method_8501(origin.method_10069(3, 7, 12), class_2246.field_10174.method_9564());
        level.method_8501(origin.method_10069(13, 7, 12), class_2246.field_10174.method_9564());
        spawnHouseMobs(level, origin, 2, story);
    }

    /**
     * Writes the clearing state at lower and the two positions above it, making a three-high gap
     * when used inside a wall. buildGrandEntrance calls this before placeDoor fills the lower two.
     */
    private static void openDoor(class_3218 level, class_2338 lower) {
        level.method_8501(lower, class_2246.field_10124.method_9564());
        level.method_8501(lower.method_10084(), class_2246.field_10124.method_9564());
        level.method_8501(lower.method_10086(2), class_2246.field_10124.method_9564());
    }

    /**
     * center is width / 2 rounded down, so 31 gives 15 and 17 gives 8. The method first clears a
     * passage two wide, three high and three deep through the front wall. It then adds a porch at
     * y 0 over z -3 to -1, a row of stair states at z -4, two four-high pillars at center - 3 and
     * center + 3, and a lintel at y 5.
     */
    private static void buildGrandEntrance(class_3218 level, class_2338 origin, int width, class_2680 door, class_2680 trim, class_2680 stair) {
        int center = width / 2;
        for (int x = center - 1; x <= center; x++) {
            for (int z = 0; z <= 2; z++) {
                for (int y = 1; y <= 3; y++) {
                    level.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());
                }
            }
        }
        for (int x = center - 3; x <= center + 3; x++) {
            for (int z = -3; z <= -1; z++) {
                level.method_8501(origin.method_10069(x, 0, z), trim);
            }
        }
        for (int x = center - 3; x <= center + 3; x++) {
            level.method_8501(origin.method_10069(x, 0, -4), stair.method_11657(class_2510.field_11571, class_2350.field_11043));
        }
        for (int y = 1; y <= 4; y++) {
            level.method_8501(origin.method_10069(center - 3, y, -1), trim);
            level.method_8501(origin.method_10069(center + 3, y, -1), trim);
        }
        for (int x = center - 3; x <= center + 3; x++) {
            level.method_8501(origin.method_10069(x, 5, -1), trim);
        }
        class_2338 left = origin.method_10069(center - 1, 1, 0);
        class_2338 right = left.method_10078();
        openDoor(level, left);
        openDoor(level, right);
        // The two halves differ only in hinge value, so the pair mirrors across the opening.
        placeDoor(level, left, door, class_2350.field_11043, class_2750.field_12588);
        placeDoor(level, right, door, class_2350.field_11043, class_2750.field_12586);
    }

    /**
     * Both halves go through method_8652 with flag 2. The upper half is the lower state with
     * field_10946 changed to field_12609.
     */
    private static void placeDoor(class_3218 level, class_2338 lower, class_2680 door, class_2350 facing, class_2750 hinge) {
        class_2680 lowerState = door.method_11657(class_2323.field_10938, facing)
                .method_11657(class_2323.field_10941, hinge)
                .method_11657(class_2323.field_10946, class_2756.field_12607)
                .method_11657(class_2323.field_10945, false)
                .method_11657(class_2323.field_10940, false);
        level.method_8652(lower, lowerState, 2);
        level.method_8652(lower.method_10084(), lowerState.method_11657(class_2323.field_10946, class_2756.field_12609), 2);
    }

    /**
     * Five steps rise one block per step along x, over rows z +1 to +3. Step s sits at (s, s + 1)
     * with support at y 1 to s and three positions cleared above it. For example, step 3 has
     * supports at y 1 to 3, the stair at y 4 and clearing at y 5 to 7. The last loop clears x 4 to
     * 6 at y 6 to 8, above the top of the flight.
     */
    private static void buildStaircase(class_3218 level, class_2338 base, class_2680 stair, class_2680 support) {
        for (int step = 0; step < 5; step++) {
            for (int row = 1; row <= 3; row++) {
                class_2338 position = base.method_10069(step, step + 1, row);
                for (int y = 1; y <= step; y++) {
                    level.method_8501(base.method_10069(step, y, row), support);
                }
                level.method_8501(position, stair.method_11657(class_2510.field_11571, class_2350.field_11034));
                for (int headroom = 1; headroom <= 3; headroom++) {
                    level.method_8501(position.method_10086(headroom), class_2246.field_10124.method_9564());
                }
            }
        }
        for (int x = 4; x <= 6; x++) {
            for (int row = 1; row <= 3; row++) {
                for (int y = 1; y <= 3; y++) {
                    level.method_8501(base.method_10069(x, 5 + y, row), class_2246.field_10124.method_9564());
                }
            }
        }
    }

    /**
     * Each layer k below width / 2 places facing stairs at x = k and x = width - 1 - k, at height
     * roofY + k, running one block past each end (z -1 to depth). The ridge fills x = width / 2 at
     * roofY + width / 2. For example, width 17 gives layers at x 0 to 7 and 16 to 9, with the
     * ridge at x 8, eight above roofY.
     */
    private static void buildGabledRoof(class_3218 level, class_2338 origin, int width, int depth, int roofY, class_2680 stair, class_2680 ridge) {
        int layers = width / 2;
        for (int layer = 0; layer < layers; layer++) {
            for (int z = -1; z <= depth; z++) {
                level.method_8501(origin.method_10069(layer, roofY + layer, z), stair.method_11657(class_2510.field_11571, class_2350.field_11034));
                level.method_8501(origin.method_10069(width - 1 - layer, roofY + layer, z), stair.method_11657(class_2510.field_11571, class_2350.field_11039));
            }
        }
        for (int z = -1; z <= depth; z++) {
            level.method_8501(origin.method_10069(width / 2, roofY + layers, z), ridge);
        }
    }

    /**
     * Writes the first half at foot with field_9967 set to field_12557, and the second one step
     * along facing with field_12560, both with flag 2.
     */
    private static void placeBed(class_3218 level, class_2338 foot, class_2350 facing, class_2248 bed) {
        level.method_8652(foot, bed.method_9564().method_11657(class_2244.field_9967, class_2742.field_12557).method_11657(class_2244.field_11177, facing), 2);
        level.method_8652(foot.method_10093(facing), bed.method_9564().method_11657(class_2244.field_9967, class_2742.field_12560).method_11657(class_2244.field_11177, facing), 2);
    }

    /**
     * Fills the chest only when the block entity there is a class_2624. The name goes onto a stack
     * through field_49631, and that stack is handed to method_58683; handleSpecialChest later
     * reads the chest's method_5797 name.
     */
    private static void placeLootChest(class_3218 level, class_2338 pos, String name, boolean rich) {
        level.method_8501(pos, class_2246.field_10034.method_9564());
        if (!(level.method_8321(pos) instanceof class_2624 chest)) {
            return;
        }
        class_1799 named = new class_1799(class_1802.field_8106);
        named.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        chest.method_58683(named);
        class_1799 journal = new class_1799(class_1802.field_8674);
        journal.method_57379(class_9334.field_49631, class_2561.method_43471("item.watched_from_afar.lost_journal"));
        // The two pool picks index LOOT_POOL at random, with counts of 1 to 3 and 1 to 2.
        class_1799[] loot = rich ? new class_1799[]{new class_1799(class_1802.field_8634, 2), new class_1799(class_1802.field_38746, 2),
                new class_1799(class_1802.field_8281, 8), journal, new class_1799(ModItems.LOOT_POOL.get(level.field_9229.method_43048(ModItems.LOOT_POOL.size())), 1 + level.field_9229.method_43048(3)),
                new class_1799(ModItems.LOOT_POOL.get(level.field_9229.method_43048(ModItems.LOOT_POOL.size())), 1 + level.field_9229.method_43048(2))}
                : new class_1799[]{new class_1799(class_1802.field_8620, 5), new class_1799(class_1802.field_8229, 4)};
        // Item i goes to slot (4i + r) mod method_5439, with r in 0 to 2, so each item has its own
        // band of three slots. With six items the bands span slots 0 to 22 and cannot overlap
        // while the container has more than 22 slots.
        for (int i = 0; i < loot.length; i++) {
            chest.method_5447((i * 4 + level.method_8409().method_43048(3)) % chest.method_5439(), loot[i]);
        }
        chest.method_5431();
    }

    /**
     * Picks types by i % 4. Both callers pass count 2, so only the first two types are used. An
     * entity that is not a class_1308 is skipped and not replaced.
     */
    private static void spawnHouseMobs(class_3218 level, class_2338 origin, int count, int story) {
        class_1299<?>[] types = {class_1299.field_6051, class_1299.field_6137, class_1299.field_6079, class_1299.field_6046};
        for (int i = 0; i < count; i++) {
            class_1299<?> type = types[i % types.length];
            if (type.method_5883(level, class_3730.field_16474) instanceof class_1308 mob) {
                // Java precedence reads i * 5 % 11 as (i*5)%11 and i % 3 * story as (i%3)*story. Mob 0
                // goes to (2.5, 1, 2.5) from origin and mob 1 one floor up, to (7.5, story + 1, 5.5).
                mob.method_5808(origin.method_10263() + 2.5 + i * 5 % 11, origin.method_10264() + 1 + i % 3 * story, origin.method_10260() + 2.5 + i * 3 % 9,
                        level.method_8409().method_43057() * 360.0F, 0.0F);
                mob.method_5971();
                level.method_8649(mob);
            }
        }
    }

    /**
     * Adds 0.5 to x and z to centre the stalker on the block while keeping the block's y. Nothing
     * spawns when method_5883 returns null.
     */
    private static void spawnStalker(class_3218 level, class_2338 pos) {
        RealmStalkerEntity stalker = ModEntities.REALM_STALKER.method_5883(level, class_3730.field_16474);
        if (stalker == null) {
            return;
        }
        stalker.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0F, 0.0F);
        stalker.method_5971();
        level.method_8649(stalker);
    }

    /**
     * Drops the player's manor schedule, so a later qualifying tick starts over with a 200-tick
     * wait. Player tags are untouched, so structures already built stay recorded.
     */
    public static void clear(UUID id) {
        NEXT_VALUABLE_CHECK.remove(id);
    }
}
