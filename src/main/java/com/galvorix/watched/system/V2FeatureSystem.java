/*
 * Schedules director events per player and dispatches features 1 to 100, split into five blocks of
 * twenty: manifestations, anomalies, chapters, artifacts and director events. tick chooses a
 * feature from a step counter, the tension read from FalseSafetySystem and random draws, while
 * useArtifact maps an item's position in V2_ITEMS to an artifact feature. Player state lives in
 * string tags: seen-feature markers, one chapter tag, a realm-sealed flag and ending markers. The
 * timer and step counter sit in UUID-keyed maps that clear removes, and runFeature marks every
 * valid id as seen for completedCount.
 */
package com.galvorix.watched.system;

import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.entity.V21Entities;
import com.galvorix.watched.item.ModItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/** Runs the 100 numbered V2 features: manifestations, anomalies, chapters, artifacts and director events. */
public final class V2FeatureSystem
{
    public static final int FEATURE_COUNT = 100;

    /**
     * One random source shared by all players.
     */
    private static final class_5819 RANDOM = class_5819.method_43047();
    /**
     * Next tick at which each player's director event fires.
     */
    private static final Map<UUID,Integer> NEXT_EVENT = new HashMap<>();
    /**
     * Number of director events that got past the seal check, per player.
     */
    private static final Map<UUID,Integer> DIRECTOR_STEP = new HashMap<>();
    private static final String SEEN_PREFIX = "wfa_v2_seen_";
    private static final String CHAPTER_PREFIX = "wfa_v2_chapter_";
    private static final String SEALED_TAG = "wfa_v2_realm_sealed";
    private static final String[] MANIFESTATIONS = {
            "Window Watcher","Faceless Miner","Crawling Shadow","False Player","Forest Whistler",
            "Mirror Double","Blind Warden","Fog Walker","House Keeper","Underbed Thing",
            "Weeping Wanderer","Black Watchdog","False Villager","Hollow Armor","Voice Hunter",
            "Blinking Man","Path Rememberer","Mine Keeper","Black Heart","The Final Watcher"};

    /**
     * Each palette holds rim, floor and center blocks at indexes 0, 1 and 2, as buildAnomaly uses
     * them, and the twenty anomaly types cycle through the five palettes.
     */
    private static final class_2248[][] PALETTES = {
            {class_2246.field_10010,class_2246.field_10458,class_2246.field_27115},
            {class_2246.field_28900,class_2246.field_23873,class_2246.field_22110},
            {class_2246.field_37557,class_2246.field_9986,class_2246.field_37546},
            {class_2246.field_27159,class_2246.field_27114,class_2246.field_27115},
            {class_2246.field_29032,class_2246.field_23869,class_2246.field_22423}};

    private V2FeatureSystem()
    {
    }

    public static void tick(class_3222 player, int serverTick)
    {
        // Returns before the schedule is touched when allowV2Director is off, method_5805 is false
        // or method_7325 is true, so no timer is created for such a player.
        if (!WatchedConfig.get().allowV2Director || !player.method_5805() || player.method_7325()) return;
        UUID id = player.method_5667();
        int next = NEXT_EVENT.computeIfAbsent(id, ignored -> serverTick + nextDelay());
        if (serverTick < next) return;
        // Rescheduling happens before the seal check, so a skipped event still costs a full delay.
        NEXT_EVENT.put(id, serverTick + nextDelay());
        // A sealed realm skips exactly one director event.
        if (player.method_5752().contains(SEALED_TAG)) { player.method_5738(SEALED_TAG); return; }
        // The step counter starts at 1, and every fourth step advances the story through feature
        // 41 + current chapter, capped at 60; at chapter 3 that is feature 44, which runs chapter
        // 4.
        int step = DIRECTOR_STEP.merge(id,1,Integer::sum);
        int tension = FalseSafetySystem.getTension(player);
        if (step % 4 == 0) runFeature(player, 41 + Math.min(19, currentChapter(player)), false);
        else if (tension >= 55 && RANDOM.method_43057() < 0.28F) runFeature(player, 1 + RANDOM.method_43048(20), false);
        else runFeature(player, 81 + RANDOM.method_43048(20), false);
    }

    private static int nextDelay()
    {
        // Minimum plus random variance, both configured in seconds and turned into ticks; Math.max
        // keeps the random bound at least 1 when the variance is 0, and the sum passes through
        // WatchedConfig.delay.
        return WatchedConfig.delay(WatchedConfig.get().v2MinimumEventSeconds * 20 +
                RANDOM.method_43048(Math.max(1, WatchedConfig.get().v2EventVarianceSeconds * 20)));
    }

    public static boolean useArtifact(class_3222 player, class_1799 stack)
    {
        // Item index 0 maps to feature 61; an item not in V2_ITEMS returns false and has no
        // effect.
        int index = ModItems.V2_ITEMS.indexOf(stack.method_7909());
        if (index < 0) return false;
        runFeature(player, 61 + index, false);
        return true;
    }

    public static int runFeature(class_3222 player, int id, boolean debug)
    {
        // An out-of-range id returns 0 and marks nothing; any other id is dispatched, marked seen
        // and returned.
        if (id < 1 || id > FEATURE_COUNT) return 0;
        if (id <= 20) runManifestation(player, id);
        else if (id <= 40) buildAnomaly(player, id - 20);
        else if (id <= 60) runChapter(player, id - 40);
        else if (id <= 80) runArtifact(player, id - 60);
        else runDirectorEvent(player, id - 80);
        markSeen(player, id);
        if (debug) player.method_7353(class_2561.method_43469("command.watched_from_afar.v2_feature", id, featureName(id)), false);
        return id;
    }

    private static void runManifestation(class_3222 player, int variant)
    {
        V21Entities.spawn(player, variant);
        // The translation key uses MONSTER_IDS[variant-1]. Callers in this class pass 1 to 20 from
        // tick, 1 to 18 from artifact 18, and 18 from director event 17.
        player.method_7353(class_2561.method_43469("message.watched_from_afar.manifestation",
                class_2561.method_43471("entity.watched_from_afar." + V21Entities.MONSTER_IDS[variant - 1])), false);
    }

    private static void buildAnomaly(class_3222 player, int type)
    {
        // With block changes off, only a message is sent, though runFeature still marks the
        // feature seen.
        if (!WatchedConfig.get().allowBlockChanges)
        {
            player.method_7353(class_2561.method_43471("message.watched_from_afar.blocks_disabled"), false);
            return;
        }
        class_3218 level = player.method_51469();
        class_2350 direction = player.method_5735();
        int cx = player.method_31477() + direction.method_10148() * 14;
        int cz = player.method_31479() + direction.method_10165() * 14;
        int cy = level.method_8624(class_2902.class_2903.field_13203, cx, cz);
        class_2338 center = new class_2338(cx,cy,cz);
        // Types 1 to 20 cycle through palettes 0 to 4 and radius runs from 3 to 5; type 7 uses
        // palette 1 and radius 4.
        class_2248[] palette = PALETTES[(type - 1) % PALETTES.length];
        int radius = 3 + type % 3;
        for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++)
        {
            boolean rim = Math.abs(x) == radius || Math.abs(z) == radius;
            level.method_8501(center.method_10069(x,-1,z),palette[1].method_9564());
            // Rim columns rise only where x+z+type is even, and their height is 2 to 5 from
            // floorMod, which stays non-negative for negative offsets. For type 7 at x 4 and z -1,
            // the sum 10 is even and floorMod(12,4) is 0, giving 2 blocks.
            if (rim && ((x + z + type) & 1) == 0) for (int y = 0; y < 2 + Math.floorMod(type + x - z,4); y++)
                level.method_8501(center.method_10069(x,y,z),palette[0].method_9564());
        }
        level.method_8501(center,palette[2].method_9564());
        level.method_65096(class_2398.field_11214,cx + 0.5,cy + 1,cz + 0.5,80,radius,1.5,radius,0.05);
        level.method_8396(null,center,class_3417.field_14981,class_3419.field_15256,0.7F,0.45F + type * 0.015F);
        player.method_7353(class_2561.method_43469("message.watched_from_afar.location",
                class_2561.method_43471("location.watched_from_afar." + type)), false);
    }

    private static void runChapter(class_3222 player, int chapter)
    {
        // Chapters cannot skip ahead, so a request for chapter 10 at chapter 3 sets chapter 4;
        // earlier chapters are allowed, and the result is clamped to 1 through 20.
        int current = currentChapter(player);
        if (chapter > current + 1) chapter = current + 1;
        chapter = Math.max(1, Math.min(20, chapter));
        // Old chapter tags are removed before the new one is added, so currentChapter sees a
        // single tag.
        player.method_5752().stream().filter(tag -> tag.startsWith(CHAPTER_PREFIX)).toList().forEach(player::method_5738);
        player.method_5780(CHAPTER_PREFIX + chapter);
        player.method_7353(class_2561.method_43471("story.watched_from_afar." + chapter), false);
        class_3218 level = player.method_51469();
        level.method_8396(null,player.method_24515(),chapter >= 18 ? class_3417.field_14981 : class_3417.field_17481,class_3419.field_15256,0.65F,0.55F + chapter * 0.012F);
        // At tension 70 or more the ending is watched; otherwise it is truth if method_7379 is
        // true for every V2 item, else escape. Each run of chapter 20 adds an ending tag.
        if (chapter == 20)
        {
            String ending = FalseSafetySystem.getTension(player) >= 70 ? "watched" :
                    ModItems.V2_ITEMS.stream().allMatch(item -> player.method_31548().method_7379(new class_1799(item))) ? "truth" : "escape";
            player.method_5780("wfa_v2_ending_" + ending);
            player.method_7353(class_2561.method_43471("story.watched_from_afar.ending_" + ending), false);
        }
    }

    private static int currentChapter(class_3222 player)
    {
        // The first chapter tag wins, and no tag or a malformed suffix counts as chapter 0.
        for (String tag : player.method_5752()) if (tag.startsWith(CHAPTER_PREFIX))
        {
            try { return Integer.parseInt(tag.substring(CHAPTER_PREFIX.length())); }
            catch (NumberFormatException ignored) { return 0; }
        }
        return 0;
    }

    private static void runArtifact(class_3222 player, int artifact)
    {
        class_3218 level = player.method_51469();
        // The list holds live class_1588 instances in the player's box grown by 24; it is built
        // for every artifact, though only some cases use it.
        List<class_1588> monsters = level.method_8390(class_1588.class,player.method_5829().method_1014(24),class_1309::method_5805);
        switch (artifact)
        {
            case 1 -> monsters.forEach(m -> m.method_6092(new class_1293(class_1294.field_5912,240,0)));
            case 2 -> player.method_6092(new class_1293(class_1294.field_5925,600,0));
            case 3 -> player.method_7353(class_2561.method_43469("artifact.watched_from_afar.detector",monsters.size()),true);
            // Reports the chapter after the current one.
            case 4 -> player.method_7353(class_2561.method_43469("artifact.watched_from_afar.radio",currentChapter(player) + 1),false);
            case 5 -> monsters.forEach(m -> m.method_6092(new class_1293(class_1294.field_5912,400,0)));
            case 6 -> player.method_6092(new class_1293(class_1294.field_5907,300,0));
            case 7 -> level.method_65096(class_2398.field_11207,player.method_23317(),player.method_23318() + 0.2,player.method_23321(),48,2.5,0.1,2.5,0.01);
            // Lowers tension by 25, floored at 0; case 17 lowers it by 10 in the same way.
            case 8 -> FalseSafetySystem.setTension(player,Math.max(0,FalseSafetySystem.getTension(player) - 25));
            case 9 -> monsters.forEach(m -> m.method_6092(new class_1293(class_1294.field_5909,240,3)));
            case 10 -> monsters.forEach(m -> m.method_6092(new class_1293(class_1294.field_5912,200,0)));
            case 11 -> player.method_6092(new class_1293(class_1294.field_5905,300,0));
            case 12 -> player.method_6092(new class_1293(class_1294.field_5907,600,1));
            case 13 -> { player.method_6092(new class_1293(class_1294.field_5910,400,1)); player.method_6092(new class_1293(class_1294.field_38092,100,0)); }
            case 14 -> player.method_6092(new class_1293(class_1294.field_5910,300,2));
            case 15 -> player.method_6092(new class_1293(class_1294.field_5904,300,1));
            case 16 -> player.method_6092(new class_1293(class_1294.field_5898,600,1));
            case 17 -> { player.method_6092(new class_1293(class_1294.field_5924,200,1)); FalseSafetySystem.setTension(player,Math.max(0,FalseSafetySystem.getTension(player) - 10)); }
            // Picks a manifestation from 1 to 18, never the last two.
            case 18 -> runManifestation(player,1 + RANDOM.method_43048(18));
            // Only monsters carrying a wfa_v2_manifestation_ tag are affected.
            case 19 -> monsters.stream().filter(m -> m.method_5752().stream().anyMatch(t -> t.startsWith("wfa_v2_manifestation_"))).forEach(class_1297::method_31472);
            // Sets the flag that tick consumes to skip one director event.
            case 20 -> player.method_5780(SEALED_TAG);
        }
        // Pitch rises 0.01 per artifact, from 0.76 to 0.95, and artifact 10 plays a different
        // sound.
        level.method_8396(null,player.method_24515(),artifact == 10 ? class_3417.field_17265 : class_3417.field_26980,class_3419.field_15248,0.55F,0.75F + artifact * 0.01F);
        player.method_7353(class_2561.method_43469("message.watched_from_afar.artifact",
                class_2561.method_43471("item.watched_from_afar.v2_" + artifact)),true);
    }

    private static void runDirectorEvent(class_3222 player, int event)
    {
        class_3218 level = player.method_51469();
        class_243 pos = player.method_73189();
        switch (event)
        {
            // Adds 9 tension when the time of day mod 24000 is 13000 or more, else 4, capped at
            // 100; floorMod keeps negative times in range.
            case 1 -> FalseSafetySystem.setTension(player,Math.min(100,FalseSafetySystem.getTension(player) +
                    (Math.floorMod(player.method_51469().method_8532(),24000L) >= 13000L ? 9 : 4)));
            case 2 -> player.method_6092(new class_1293(class_1294.field_38092,80,0));
            case 3 -> level.method_65096(class_2398.field_22247,pos.field_1352,pos.field_1351 + 1,pos.field_1350,32,3,1,3,0.01);
            // nearbyMonsters grows a box around the player's block position, unlike runArtifact,
            // which grows the player's own box.
            case 4 -> nearbyMonsters(level,player).forEach(m -> m.method_5942().method_6335(player,0.85));
            case 5 -> player.method_7353(class_2561.method_43471("director.watched_from_afar.chest"),false);
            case 6 -> player.method_7353(class_2561.method_43471("director.watched_from_afar.moved"),true);
            case 7 -> level.method_8396(null,player.method_24515(),class_3417.field_14664,class_3419.field_15256,0.7F,0.5F);
            case 8 -> level.method_65096(class_2398.field_11251,pos.field_1352,pos.field_1351 + 1.4,pos.field_1350,45,5,2,5,0.015);
            case 9 -> level.method_8503().method_3760().method_43514(class_2561.method_43471("director.watched_from_afar.false_join"),false);
            // Only the first monster in the list is renamed with the player's profile name.
            case 10 -> nearbyMonsters(level,player).stream().findFirst().ifPresent(m -> { m.method_5665(class_2561.method_43470(player.method_7334().name())); m.method_5880(true); });
            case 11 -> level.method_8396(null,player.method_24515(),class_3417.field_14726,class_3419.field_15256,0.8F,0.45F);
            case 12 -> player.method_6092(new class_1293(class_1294.field_5905,80,0));
            case 13 -> level.method_18456().forEach(p -> p.method_6092(new class_1293(class_1294.field_38092,60,0)));
            case 14 -> { player.method_6092(new class_1293(class_1294.field_38092,100,0)); player.method_7353(class_2561.method_43471("director.watched_from_afar.personal"),false); }
            case 15 -> player.method_6092(new class_1293(class_1294.field_5906,200,0));
            case 16 -> level.method_18456().forEach(p -> p.method_6092(new class_1293(class_1294.field_5907,160,0)));
            // Forces tension to its maximum, then spawns manifestation 18.
            case 17 -> { FalseSafetySystem.setTension(player,100); runManifestation(player,18); }
            case 18 -> player.method_7353(class_2561.method_43469("director.watched_from_afar.intensity",FalseSafetySystem.getTension(player)),true);
            case 19 -> player.method_7353(class_2561.method_43469("director.watched_from_afar.stats",completedCount(player),currentChapter(player)),false);
            case 20 -> { player.method_5780("wfa_v2_challenge_survivor"); player.method_6092(new class_1293(class_1294.field_5926,1200,0)); }
        }
        // Events 7, 9 and 11 skip the shared cue, and events 7 and 11 play their own sound
        // instead.
        if (event != 7 && event != 9 && event != 11)
            level.method_8396(null,player.method_24515(),class_3417.field_38060,class_3419.field_15256,0.24F,0.55F + event * 0.012F);
    }

    private static List<class_1588> nearbyMonsters(class_3218 level, class_3222 player)
    {
        return level.method_8390(class_1588.class,new class_238(player.method_24515()).method_1014(24),class_1309::method_5805);
    }

    public static void giveArsenal(class_3222 player)
    {
        for (class_1792 item : ModItems.V2_ITEMS)
        {
            class_1799 stack = new class_1799(item);
            // A stack that method_7394 rejects goes to method_7328 instead.
            if (!player.method_31548().method_7394(stack)) player.method_7328(stack,false);
        }
    }

    public static int completedCount(class_3222 player)
    {
        int count = 0;
        for (String tag : player.method_5752()) if (tag.startsWith(SEEN_PREFIX)) count++;
        return count;
    }

    public static int chapter(class_3222 player) { return currentChapter(player); }
    public static class_2561 featureName(int id) { return class_2561.method_43471("feature.watched_from_afar." + id); }
    private static void markSeen(class_3222 player, int id) { player.method_5780(SEEN_PREFIX + id); }
    /**
     * Removing both entries makes the next tick start a fresh delay and restart the four-step
     * chapter cycle.
     */
    public static void clear(UUID id) { NEXT_EVENT.remove(id); DIRECTOR_STEP.remove(id); }
}
