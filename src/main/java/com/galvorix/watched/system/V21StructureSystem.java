/*
 * Keeps a per-player schedule keyed by UUID and, for players whose level key matches
 * class_1937.field_25179, builds the next numbered structure once that scheduled tick has passed.
 * Progress is stored on the player as a prefixed tag holding a count, so ids are built in order
 * from 1 and the series stops after the twentieth. build lays out a box with floor, walls, a
 * doorway, windows, an optional tower and a roof, deriving every size and block choice from the
 * id. The public build overload builds closer and announces the result, and clear drops a player's
 * schedule.
 */
package com.galvorix.watched.system;

import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.content.V21Content;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Periodically builds one of twenty small structures ahead of each overworld player. */
public final class V21StructureSystem
{
    public static final int STRUCTURE_COUNT = 20;
    public static final String[] STRUCTURE_IDS = {
            "watcher_cabin","miner_barracks","shadow_nest","false_player_camp","whistler_grove",
            "mirror_chapel","blind_warden_tower","fog_house","keeper_manor","underbed_dormitory",
            "weeping_shrine","black_dog_kennel","false_village_hall","hollow_armory","voice_radio_station",
            "blink_observatory","path_archive","mine_fortress","black_heart_citadel","final_watcher_temple"};

    /**
     * Next tick at which each player may get a structure; an entry stays until clear removes it.
     */
    private static final Map<UUID,Integer> NEXT_GENERATION = new HashMap<>();
    private static final String COUNT_PREFIX = "wfa_v21_structures_";

    private V21StructureSystem()
    {
    }

    /**
     * Builds 14 blocks ahead and announces it, but leaves the stored count alone, so it does not
     * advance the series that tick follows.
     */
    public static boolean build(class_3222 player, int id)
    {
        return build(player, id, 14, true);
    }

    public static void tick(class_3222 player, int serverTick)
    {
        if (!WatchedConfig.get().allowBlockChanges || player.method_51469().method_27983() != class_1937.field_25179) return;
        UUID uuid = player.method_5667();
        // The first build waits 6000 ticks plus a random offset below 6001, so 6000 to 12000
        // ticks.
        int next = NEXT_GENERATION.computeIfAbsent(uuid, ignored -> serverTick + 6000 + player.method_59922().method_43048(6001));
        // The next time is set before the count and build checks, so a finished series or a failed
        // build still waits a full 9000 to 18000 ticks.
        if (serverTick < next) return;
        NEXT_GENERATION.put(uuid, serverTick + 9000 + player.method_59922().method_43048(9001));
        int count = generatedCount(player);
        if (count >= STRUCTURE_COUNT) return;
        // The count grows only when build returns true; if the target chunk check fails, the same
        // id is tried again next cycle.
        if (build(player, count + 1, 56, false)) setGeneratedCount(player, count + 1);
    }

    private static boolean build(class_3222 player, int id, int distance, boolean announce)
    {
        if (id < 1 || id > STRUCTURE_COUNT || !WatchedConfig.get().allowBlockChanges) return false;
        class_3218 level = player.method_51469();
        // The center lies 56 or 14 blocks from the player, along the x and z components that
        // method_10148 and method_10165 give for method_5735.
        int centerX = player.method_31477() + player.method_5735().method_10148() * distance;
        int centerZ = player.method_31479() + player.method_5735().method_10165() * distance;
        // Shifting right by 4 turns block coordinates into chunk coordinates, and a false result
        // returns before any block is placed.
        if (!level.method_8393(centerX >> 4, centerZ >> 4)) return false;
        int baseY = level.method_8624(class_2902.class_2903.field_13203,centerX,centerZ);
        class_2338 origin = new class_2338(centerX,baseY,centerZ);
        // Floor and wall take entries 2id-2 and 2id-1, and accent takes id+19, each wrapped by the
        // list size; for id 3 that is entries 4, 5 and 22 when the list has more than 22 entries.
        class_2248 floor = V21Content.BLOCKS.get((id * 2 - 2) % V21Content.BLOCKS.size());
        class_2248 wall = V21Content.BLOCKS.get((id * 2 - 1) % V21Content.BLOCKS.size());
        class_2248 accent = V21Content.BLOCKS.get((STRUCTURE_COUNT + id - 1) % V21Content.BLOCKS.size());
        // Width and depth are odd, from 7 to 13, so the footprint is symmetric about the origin,
        // and height runs from 4 to 8. For id 5: width 9, depth 13 and height 4, giving x from -4
        // to 4 and z from -6 to 6.
        int width = 7 + (id % 4) * 2;
        int depth = 7 + ((id + 2) % 4) * 2;
        int height = 4 + id % 5;
        int minX = -width / 2;
        int maxX = width / 2;
        int minZ = -depth / 2;
        int maxZ = depth / 2;
        for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++)
        {
            level.method_8501(origin.method_10069(x,-1,z),floor.method_9564());
            // Each column is set to the doorway block up to height+2 before that column's wall is
            // placed, so the wall written just after it is not overwritten.
            for (int y = 0; y <= height + 2; y++) level.method_8501(origin.method_10069(x,y,z),class_2246.field_10124.method_9564());
            boolean edge = x == minX || x == maxX || z == minZ || z == maxZ;
            if (edge) for (int y = 0; y < height; y++)
            {
                // About one wall block in five becomes accent, in a diagonal pattern shifted by
                // id.
                class_2248 material = (x + z + y + id) % 5 == 0 ? accent : wall;
                level.method_8501(origin.method_10069(x,y,z),material.method_9564());
            }
        }
        // Doorway in the front wall, flanked by two window blocks.
        for (int y = 0; y < 3; y++) level.method_8501(origin.method_10069(0,y,minZ),class_2246.field_10124.method_9564());
        // Windows sit two blocks in from each front corner at y 1 and 2, using list entry 8 for
        // even ids and entry 9 for odd ones.
        for (int x : new int[]{minX + 2, maxX - 2}) for (int y = 1; y <= 2; y++)
            level.method_8501(origin.method_10069(x,y,minZ),V21Content.BLOCKS.get(8 + (id & 1)).method_9564());
        // Ids divisible by 3, and ids 18 to 20, get a hollow 5 by 5 ring above the walls that is 5
        // + id/6 layers tall; id 18 has height 7 and rises 8 layers.
        if (id % 3 == 0 || id >= 18) for (int y = height; y < height + 5 + id / 6; y++) for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++) if (Math.abs(x) == 2 || Math.abs(z) == 2)
                level.method_8501(origin.method_10069(x,y,z),accent.method_9564());
        // The roof caps the tower when there is one, so this condition and height must match the
        // tower loop above.
        int roofY = id % 3 == 0 || id >= 18 ? height + 5 + id / 6 : height;
        // The loop spans the larger half-size plus one, and the inner test trims it to the
        // footprint plus a one-block overhang on each axis.
        int roofRadius = Math.max(width, depth) / 2 + 1;
        for (int x = -roofRadius; x <= roofRadius; x++) for (int z = -roofRadius; z <= roofRadius; z++)
            if (Math.abs(x) <= width / 2 + 1 && Math.abs(z) <= depth / 2 + 1)
                level.method_8501(origin.method_10069(x,roofY,z),floor.method_9564());
        level.method_8501(origin.method_10069(0,0,0),class_2246.field_10034.method_9564());
        level.method_8501(origin.method_10069(1,0,1),id >= 18 ? class_2246.field_22110.method_9564() : class_2246.field_27099.method_9564());
        // Indexing with id-1 stays in range because id was checked to lie between 1 and 20.
        if (announce) player.method_7353(class_2561.method_43469("message.watched_from_afar.v21_structure",
                class_2561.method_43471("structure.watched_from_afar." + STRUCTURE_IDS[id - 1])), false);
        return true;
    }

    private static int generatedCount(class_3222 player)
    {
        // The first tag with the prefix decides the count; a suffix that is not a number gives 0,
        // which restarts the series.
        for (String tag : player.method_5752()) if (tag.startsWith(COUNT_PREFIX))
        {
            try { return Integer.parseInt(tag.substring(COUNT_PREFIX.length())); }
            catch (NumberFormatException ignored) { return 0; }
        }
        return 0;
    }

    private static void setGeneratedCount(class_3222 player, int count)
    {
        // Matching tags are collected into a list before removal, so the tag collection is not
        // changed while it is streamed, and one count tag remains.
        player.method_5752().stream().filter(tag -> tag.startsWith(COUNT_PREFIX)).toList().forEach(player::method_5738);
        player.method_5780(COUNT_PREFIX + count);
    }

    public static void clear(UUID id)
    {
        NEXT_GENERATION.remove(id);
    }
}
