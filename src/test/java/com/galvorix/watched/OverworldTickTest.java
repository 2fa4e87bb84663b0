/*
 * Runs the overworld systems on TestHost servers for thousands of ticks and checks what they leave
 * in the world. The systems covered are surface watcher visits and their placement, a watcher's
 * reaction to a gaze and the hunting form, the plains house with its trap chest and resident, the
 * periodic crumbling of cursed ingots, and home recognition followed by a watch and a fire.
 * Helpers build each scene by hand: watcher places a watcher at height 65, fill sets an inclusive
 * box, cursed makes ingot stacks carrying the CURSED name, and homeOwner builds a small walled
 * home before its player joins. Players in one test are set about 1000 or more blocks apart with
 * at.
 */
package com.galvorix.watched;

import static com.galvorix.watched.TestHost.at;
import static com.galvorix.watched.TestHost.horrors;
import static com.galvorix.watched.TestHost.tick;
import static com.galvorix.watched.TestHost.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.entity.ModEntities;
import com.galvorix.watched.entity.SurfaceWatcherEntity;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.sound.ModSounds;
import com.galvorix.watched.system.FalseSafetySystem;
import java.util.List;
import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2624;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class OverworldTickTest {
    /**
     * Custom name that marks an ingot as cursed. Both the helper stacks and the chest check
     * compare against it exactly, colour code included.
     */
    private static final String CURSED = "§4Проклятый незеритовый слиток";

    /**
     * Compares squared distance with the squared radius, so radius 40 keeps watchers closer than
     * 40 blocks; removed watchers are skipped.
     */
    private static List<SurfaceWatcherEntity> watchers(class_1937 level, class_1297 near, double radius) {
        return level.entities().stream().filter(e -> e instanceof SurfaceWatcherEntity && !e.method_31481() && e.method_5858(near) < radius * radius)
                .map(SurfaceWatcherEntity.class::cast).toList();
    }

    private static SurfaceWatcherEntity watcher(class_3218 level, double x, double z) {
        // Places the watcher at height 65, the ground the tests walk on, with yaw and pitch 0.
        SurfaceWatcherEntity watcher = ModEntities.SURFACE_WATCHER.method_5883(level, class_3730.field_16467);
        watcher.method_5808(x, 65, z, 0.0F, 0.0F);
        level.method_8649(watcher);
        return watcher;
    }

    private static void fill(class_1937 level, int x0, int y0, int z0, int x1, int y1, int z1, class_2248 block) {
        // Bounds are inclusive on all three axes, so the ring in homeOwner (-3..3, 65..66, -3..3)
        // sets 7 × 2 × 7 = 98 blocks.
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) level.method_8501(new class_2338(x, y, z), block.method_9564());
    }

    private static class_1799 cursed(int count) {
        class_1799 stack = new class_1799(class_1802.field_22020, count);
        // Only the name component marks the stack as cursed. The ingot test relies on an unnamed
        // stack of the same item being left alone.
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(CURSED));
        return stack;
    }

    @Test
    void surfaceWatcherComesBehindInTheOpenOnlyOnTheSurfaceAndNotBesideAnother() {
        MinecraftServer server = TestHost.server();
        class_3218 world = server.method_30002();
        // Four players, each its own case: open stays in the open, deep stands at height 40,
        // walled has a stone wall 7 blocks north of it, and watched already has a watcher about 50
        // blocks away.
        class_3222 open = server.joinPlayer("i3_visit_open", false);
        class_3222 deep = at(server.joinPlayer("i3_visit_deep", false), 1000, 40, 0);
        class_3222 walled = at(server.joinPlayer("i3_visit_walled", false), 0, 65, 1000);
        // The wall spans x -12 to 12 and heights 65 to 72 at z 993, closing off the ground behind
        // the walled player.
        fill(world, -12, 65, 993, 12, 72, 993, class_2246.field_10340);
        class_3222 watched = at(server.joinPlayer("i3_visit_watched", false), -1000, 65, 0);
        SurfaceWatcherEntity old = watcher(world, -999.5, 50.5);

        // tickUntil returns the tick at which a watcher came within 40 blocks of the open player.
        // The rest of the 1300 ticks run later, so the other players get the same total window.
        int visit = tickUntil(server, 1300, () -> !watchers(world, open, 40).isEmpty());
        SurfaceWatcherEntity visitor = watchers(world, open, 40).getFirst();
        // The player faces south, so behind is north (-z).
        double back = open.method_23321() - visitor.method_23321();
        // A visitor must appear 18 to 26 blocks behind the player, within 6 blocks sideways, at
        // ground height 65, with distant steps logged as a sound.
        assertTrue(back >= 18 && back <= 26, "distance " + back);
        assertTrue(Math.abs(visitor.method_23317() - open.method_23317()) <= 6);
        assertEquals(65.0, visitor.method_23318());
        assertTrue(world.soundLog.contains(ModSounds.DISTANT_STEPS.id().toString()));

        tick(server, 1300 - visit);
        assertEquals(List.of(), watchers(world, deep, 72));
        assertEquals(List.of(), watchers(world, walled, 72));
        // The watched player must still have only the pre-placed watcher, so no second one came
        // within 72 blocks of it.
        assertEquals(List.of(old), watchers(world, watched, 72));
    }

    @Test
    void watcherFreezesUnderAGazeAndVanishesButAHunterStaysAndDropsTheLens() {
        MinecraftServer server = TestHost.server();
        class_3218 world = server.method_30002();
        world.setTimeOfDay(14000);
        class_3222 player = server.joinPlayer("i3_gaze", false);
        SurfaceWatcherEntity shy = watcher(world, 0.5, 20.5);
        // watch with false starts a plain, non-hunting watch of the player 20 blocks north of the
        // watcher. The velocity set afterwards must be cancelled, leaving zero squared speed after
        // 7 ticks. On the 8th tick the watcher is removed and breathing is logged.
        shy.watch(player, false);
        shy.method_18800(0.3, 0.0, 0.3);
        tick(server, 7);
        assertFalse(shy.method_31481());
        assertEquals(0.0, shy.method_18798().method_1027());
        server.tick();
        assertTrue(shy.method_31481());
        assertTrue(world.soundLog.contains(ModSounds.BREATHING.id().toString()));

        // A visit at tension 70 or more (night keeps it there) brings a hunter.
        class_3222 hunted = at(server.joinPlayer("i3_hunted", false), 3000, 65, 0);
        // With tension set to 100, the first watcher within 40 blocks in the next 1300 ticks must
        // be hunting and targeting this player.
        FalseSafetySystem.setTension(hunted, 100);
        tickUntil(server, 1300, () -> !watchers(world, hunted, 40).isEmpty());
        SurfaceWatcherEntity hunter = watchers(world, hunted, 40).getFirst();
        assertTrue(hunter.isHunting());
        assertSame(hunted, hunter.method_5968());
        double dx = hunter.method_23317() - hunted.method_23317();
        double dz = hunter.method_23321() - hunted.method_23321();
        // Turns the hunted player to face the hunter with the same yaw formula as a direct look.
        // The 1000 ticks that follow check that a gaze does not remove a hunter.
        hunted.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        tick(server, 1000);
        assertFalse(hunter.method_31481());

        // Killed with 1000 damage, the hunter must leave a dropped WATCHER_LENS in the world.
        hunter.method_64397(world, hunted.method_48923().method_48831(), 1000.0F);
        assertTrue(world.entities().stream().anyMatch(e -> e instanceof class_1542 item && item.method_6983().method_31574(ModItems.WATCHER_LENS)));
    }

    @Test
    void plainsHouseAppearsWithItsTrapChestAndResidentButNotOutsidePlains() {
        MinecraftServer server = TestHost.server();
        class_3218 world = server.method_30002();
        class_3222 player = server.joinPlayer("i3_house", false);
        // Waits up to 12000 ticks for the house tag on the player, which marks that the house was
        // generated.
        tickUntil(server, 12000, () -> player.method_5752().contains("watched_from_afar_house_generated_v17"));
        assertTrue(player.chat.getLast().getString().contains("дверь"));

        class_2338 chestPos = null;
        // Scans height 66 within 70 blocks on x and z. If several class_2624 block entities are
        // found, the last one in scan order is kept.
        for (int x = -70; x <= 70; x++) for (int z = -70; z <= 70; z++) {
            if (world.method_8321(new class_2338(x, 66, z)) instanceof class_2624) chestPos = new class_2338(x, 66, z);
        }
        assertNotNull(chestPos);
        // Recovers the house origin from the chest's fixed offset (-17, -1, -13). Its distance
        // from (-10, -8) must be 37 to 65; for example, an origin at (30, 65, 20) gives hypot(40,
        // 28) ≈ 48.8.
        class_2338 origin = chestPos.method_10069(-17, -1, -13);
        double distance = Math.hypot(origin.method_10263() + 10, origin.method_10260() + 8);
        assertTrue(distance >= 37 && distance <= 65, "distance " + distance);
        // The opposite corners origin + (0, 2, 0) and origin + (20, 2, 16) must both be
        // field_10431, which fixes the house's footprint.
        assertTrue(world.method_8320(origin.method_10069(0, 2, 0)).method_27852(class_2246.field_10431));
        assertTrue(world.method_8320(origin.method_10069(20, 2, 16)).method_27852(class_2246.field_10431));
        int cursed = 0;
        int loot = 0;
        class_1263 chest = (class_1263) world.method_8321(chestPos);
        // CURSED-named stacks of the cursed item must come as exactly 5 stacks of 10. Every other
        // non-empty slot counts as loot, and there must be 2 to 5 of them.
        for (int slot = 0; slot < chest.method_5439(); slot++) {
            class_1799 stack = chest.method_5438(slot);
            class_2561 name = stack.method_58694(class_9334.field_49631);
            if (name != null && name.getString().equals(CURSED) && stack.method_31574(class_1802.field_22020)) {
                assertEquals(10, stack.method_7947());
                cursed++;
            } else if (!stack.method_7960()) {
                loot++;
            }
        }
        assertEquals(5, cursed);
        assertTrue(loot >= 2 && loot <= 5, "loot " + loot);
        // The resident watcher must stand within 0.1 blocks (squared distance below 0.01) of the
        // centre of the block at origin + (17, 1, 4).
        class_2338 resident = origin.method_10069(17, 1, 4);
        assertTrue(world.entities().stream().anyMatch(e -> e instanceof SurfaceWatcherEntity && e.method_5649(resident.method_10263() + 0.5, resident.method_10264(), resident.method_10260() + 0.5) < 0.01));

        MinecraftServer forest = TestHost.server();
        // A fresh server whose overworld biome is forest runs the same 12000 ticks, and its player
        // must never get the house tag.
        forest.method_30002().setBiome(new class_6880<>(class_5321.method_29179(class_7924.BIOME, class_2960.method_60656("forest")), new class_1959()));
        class_3222 walker = forest.joinPlayer("i3_house_forest", false);
        tick(forest, 12000);
        assertFalse(walker.method_5752().contains("watched_from_afar_house_generated_v17"));
    }

    @Test
    void cursedIngotsCrumbleTenEvery600TicksInventoryFirstThenItemsThenContainers() {
        MinecraftServer server = TestHost.server();
        class_3218 world = server.method_30002();
        class_3222 player = server.joinPlayer("i3_ingots", false);
        // Places cursed stacks in three spots: 4 in inventory slot 5, 3 on the ground 3 blocks
        // away, and 10 in chest slot 0. Chest slot 1 holds 5 unnamed ingots.
        player.method_31548().method_5447(5, cursed(4));
        class_1542 dropped = new class_1542(world, 3.5, 65, 0.5, cursed(3));
        world.method_8649(dropped);
        class_2338 chestPos = new class_2338(0, 65, 4);
        world.method_8501(chestPos, class_2246.field_10034.method_9564());
        class_1263 chest = (class_1263) world.method_8321(chestPos);
        chest.method_5447(0, cursed(10));
        chest.method_5447(1, new class_1799(class_1802.field_22020, 5));

        // Nothing crumbles in the first 600 ticks. On tick 601, ten ingots go in order: 4 from the
        // player, 3 from the dropped stack (removed once empty) and 3 from the chest, leaving 7,
        // with one action-bar message.
        tick(server, 600);
        assertEquals(4, player.method_31548().method_5438(5).method_7947());
        server.tick();
        assertEquals(0, player.method_31548().method_5438(5).method_7947());
        assertTrue(dropped.method_31481());
        assertEquals(7, chest.method_5438(0).method_7947());
        assertEquals(1, player.actionBar.size());
        // The next crumble, 600 ticks later, takes the chest's remaining 7 and stops at zero
        // without touching the unnamed stack, sending a second message.
        tick(server, 600);
        assertEquals(0, chest.method_5438(0).method_7947());
        assertEquals(5, chest.method_5438(1).method_7947());
        assertEquals(2, player.actionBar.size());
    }

    // A 7x7 ring of planks two high around the player, with a crafting table and a furnace inside.
    private static class_3222 homeOwner(MinecraftServer server, String name) {
        class_3218 world = server.method_30002();
        // Fills the ring solid, then replaces the inner 5 × 5 with field_10124, leaving walls one
        // block thick at x and z ±3.
        fill(world, -3, 65, -3, 3, 66, 3, class_2246.field_9975);
        fill(world, -2, 65, -2, 2, 66, 2, class_2246.field_10124);
        world.method_8501(new class_2338(1, 65, 1), class_2246.field_9980.method_9564());
        world.method_8501(new class_2338(-1, 65, 1), class_2246.field_10181.method_9564());
        // The player joins after the home is built, so recognition starts with the home already
        // standing.
        return server.joinPlayer(name, false);
    }

    @Test
    void homeIsRememberedThenWatchedAndBurnsOnlyWhereTheRulesAllow() {
        // Changes the shared config for this test: recognition after 1 minute, house fires
        // allowed, and events four times as often. The finally block restores the config and stops
        // class_310 even when an assertion fails.
        WatchedConfig.Values config = WatchedConfig.get();
        config.homeRecognitionMinutes = 1;
        config.allowHouseFires = true;
        config.eventFrequencyMultiplier = 4.0;
        String tag = "watched_from_afar_home_0_65_0";
        try {
            MinecraftServer calm = TestHost.server();
            // The calm server turns off the game rule field_19388 before the home is built. After
            // 19400 ticks the home is still remembered, but no field_10036 may stand on the walls
            // at height 67.
            calm.method_30002().method_64395().set(class_1928.field_19388, false);
            class_3222 keeper = homeOwner(calm, "i3_home_calm");
            tick(calm, 19400);
            assertTrue(keeper.method_5752().contains(tag));
            for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
                assertFalse(calm.method_30002().method_8320(new class_2338(x, 67, z)).method_27852(class_2246.field_10036));
            }

            MinecraftServer server = TestHost.server();
            class_3218 world = server.method_30002();
            class_3222 owner = homeOwner(server, "i3_home");
            // class_310 is started on the second server only.
            class_310.start(server, owner);
            // With the 1-minute setting, the tag must not appear before tick 1200 (60 seconds at
            // 20 ticks per second) and must appear by tick 1400, followed by the home_remembered
            // chat line.
            assertTrue(tickUntil(server, 1400, () -> owner.method_5752().contains(tag)) >= 1200);
            assertEquals(class_2561.method_43471("message.watched_from_afar.home_remembered").getString(), owner.chat.getLast().getString());
            // The events must follow in order: first a HOME_WATCH horror within 300 ticks, then a
            // HOME_FIRE within 19400.
            tickUntil(server, 300, () -> horrors(owner).contains(HorrorEventPayload.HOME_WATCH));
            tickUntil(server, 19400, () -> horrors(owner).contains(HorrorEventPayload.HOME_FIRE));
            int fires = 0;
            // Counts field_10036 blocks in a 19 × 14 × 19 box around the home. Each one must sit
            // on a block tagged field_15471, and there must be 1 to 3 of them.
            for (int x = -9; x <= 9; x++) for (int y = 61; y <= 74; y++) for (int z = -9; z <= 9; z++) {
                class_2338 pos = new class_2338(x, y, z);
                if (world.method_8320(pos).method_27852(class_2246.field_10036)) {
                    fires++;
                    assertTrue(world.method_8320(pos.method_10074()).method_26164(class_3481.field_15471));
                }
            }
            assertTrue(fires >= 1 && fires <= 3, "fires " + fires);
            String burned = class_2561.method_43471("message.watched_from_afar.home_fire").getString();
            assertTrue(owner.chat.stream().anyMatch(line -> line.getString().equals(burned)));
        } finally {
            class_310.stop();
            WatchedConfig.reset();
        }
    }
}
