/*
 * Runs the server-side director on TestHost servers for thousands of ticks. It checks what the
 * director produces: tension changes, horror payloads sent to a player (read with
 * TestHost.horrors), relic effects, world sounds and particles, action-bar omens, V2 feature tags
 * with their chapters, and generated structures. Most waits are loops or tickUntil calls capped by
 * a tick budget, so a slow random roll still ends before the assertions check the state reached.
 * Tests that change config undo it with WatchedConfig.reset() in finally, and those that start a
 * client stop it there.
 */
package com.galvorix.watched;

import static com.galvorix.watched.TestHost.at;
import static com.galvorix.watched.TestHost.horrors;
import static com.galvorix.watched.TestHost.tick;
import static com.galvorix.watched.TestHost.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.content.V21Content;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.system.FalseSafetySystem;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class DirectorTickTest {
    private static String text(String key) {
        // The key is turned into its translated text, so lines can be compared as plain strings.
        return class_2561.method_43471(key).getString();
    }

    private static boolean got(List<class_2561> lines, String key) {
        return lines.stream().anyMatch(line -> line.getString().equals(text(key)));
    }

    // Vanilla sounds and particles played in the level (the mod's own are left out).
    private static Set<String> vanilla(class_3218 level) {
        // The level's sound and particle logs are merged and only the minecraft: namespace is
        // kept. Set.copyOf drops repeats, so each id counts once.
        return Set.copyOf(Stream.concat(level.soundLog.stream(), level.particleLog.stream()).filter(id -> id.startsWith("minecraft:")).toList());
    }

    @Test
    void tensionRisesAtNightMoreAtHomeAndAloneAndFallsByDay() {
        MinecraftServer night = TestHost.server();
        // Time 13000 puts the night server after dusk.
        night.method_30002().setTimeOfDay(13000);
        class_3222 alone = night.joinPlayer("i3_tension_alone", false);
        class_3222 home = at(night.joinPlayer("i3_tension_home", false), 500, 65, 0);
        // The tag names the home's coordinates, which match where this player stands.
        home.method_5780("watched_from_afar_home_500_65_0");
        class_3222 pair = at(night.joinPlayer("i3_tension_pair", false), -500, 65, 0);
        // The second player 10 blocks from pair is the company that makes pair not alone.
        at(night.joinPlayer("i3_tension_friend", false), -510, 65, 0);
        MinecraftServer day = TestHost.server();
        class_3222 rested = day.joinPlayer("i3_tension_day", false);
        FalseSafetySystem.setTension(rested, 50);
        tick(night, 100);
        tick(day, 100);
        assertEquals(7, FalseSafetySystem.getTension(alone));
        assertEquals(17, FalseSafetySystem.getTension(home));
        assertEquals(5, FalseSafetySystem.getTension(pair));
        // The day takes 1 each second, so 100 ticks, 5 seconds, bring 50 down to 45.
        assertEquals(45, FalseSafetySystem.getTension(rested));
    }

    @Test
    void directedEventsShowTheWindowWatcherAtHomeTheHomeWatchElsewhereAndAWakeEvent() {
        try {
            WatchedConfig.get().eventFrequencyMultiplier = 4.0;
            MinecraftServer server = TestHost.server();
            class_3218 world = server.method_30002();
            class_3222 player = server.joinPlayer("i3_directed", false);
            player.method_5780("watched_from_afar_home_0_65_0");
            FalseSafetySystem.setTension(player, 100);
            class_310.start(server, player);
            // The home, read from its tag as after a relog, is also watched by the home's own timer.
            for (int i = 0; i < 20000 && !horrors(player).containsAll(List.of(HorrorEventPayload.WINDOW_WATCHER, HorrorEventPayload.HOME_WATCH)); i++) {
                // The time is set back to 14000 before each tick, so night never ends during the
                // search.
                world.setTimeOfDay(14000);
                server.tick();
            }
            assertTrue(horrors(player).containsAll(List.of(HorrorEventPayload.WINDOW_WATCHER, HorrorEventPayload.HOME_WATCH)));
            assertTrue(player.method_5752().contains("wfa_discovery_window_v1108"));

            // Payloads sent from here on are read from index windows, so earlier home events are
            // not counted.
            at(player, 200, 65, 0);
            int windows = horrors(player).size();
            for (int i = 0; i < 20000 && !horrors(player).subList(windows, horrors(player).size()).contains(HorrorEventPayload.HOME_WATCH); i++) {
                world.setTimeOfDay(14000);
                server.tick();
            }
            assertTrue(horrors(player).subList(windows, horrors(player).size()).contains(HorrorEventPayload.HOME_WATCH));
            // Away from home, no window watcher is sent.
            assertFalse(horrors(player).subList(windows, horrors(player).size()).contains(HorrorEventPayload.WINDOW_WATCHER));

            for (int i = 0; i < 100 && !horrors(player).contains(HorrorEventPayload.SLEEP_EVENT); i++) {
                // Each round resets tension to 100 and keeps the player asleep for one tick, then
                // awake for one tick.
                FalseSafetySystem.setTension(player, 100);
                player.setSleeping(true);
                server.tick();
                player.setSleeping(false);
                server.tick();
            }
            assertTrue(horrors(player).contains(HorrorEventPayload.SLEEP_EVENT));
            assertTrue(player.method_5752().contains("wfa_discovery_sleep_v1108"));
            // The wake event leaves tension at least 27 below the 100 set on its round.
            assertTrue(FalseSafetySystem.getTension(player) <= 73);
        } finally {
            class_310.stop();
            WatchedConfig.reset();
        }
    }

    @Test
    void heldRelicWorksEvery600TicksAndWorldMechanicsFollowThePlace() {
        try {
            WatchedConfig.get().eventFrequencyMultiplier = 1.0;
            WatchedConfig.get().allowV2Director = false;
            MinecraftServer server = TestHost.server();
            class_3218 overworld = server.method_30002();
            class_3218 nether = server.method_3847(class_1937.field_25180);
            class_3222 surface = server.joinPlayer("i3_quiet_surface", false);
            // Only the player on the surface holds the relic. The nether player stays far off, at
            // x 1000, for the nether world events.
            surface.method_6122(class_1268.field_5808, new class_1799(ModItems.BLACK_BONE));
            server.joinPlayer("i3_quiet_nether", false).method_48105(nether, 1000.5, 32, 0.5, Set.of(), 0.0F, 0.0F, false);

            tick(server, 20);
            assertTrue(surface.method_6059(class_1294.field_5907));
            surface.statusEffects.clear();
            // With the effect cleared after tick 20, ticks 21 to 619 bring it back no sooner. Tick
            // 620, 600 after the first, brings it back.
            tick(server, 599);
            assertFalse(surface.method_6059(class_1294.field_5907));
            server.tick();
            assertTrue(surface.method_6059(class_1294.field_5907));

            // Two world events each (the second never repeats the first): two of 31 to 35 on the surface
            // by day, and 45 and 48 in the nether.
            tickUntil(server, 10400, () -> vanilla(overworld).size() >= 2 && vanilla(nether).size() >= 3);
            Set<String> surfaceSet = Set.of(class_3417.field_38077.id().toString(), class_3417.field_14808.id().toString(),
                    class_3417.field_38068.id().toString(), class_3417.field_14664.id().toString(), class_2398.field_22247.id().toString());
            assertTrue(surfaceSet.containsAll(vanilla(overworld)), vanilla(overworld).toString());
            assertEquals(Set.of(class_3417.field_38077.id().toString(), class_3417.field_28085.id().toString(), class_2398.field_38002.id().toString()), vanilla(nether));
        } finally {
            WatchedConfig.reset();
        }
    }

    @Test
    void omensComeFromTension25() {
        MinecraftServer server = TestHost.server();
        server.method_30002().setRaining(true);
        class_3222 tense = server.joinPlayer("i3_omen_tense", false);
        class_3222 calm = at(server.joinPlayer("i3_omen_calm", false), 300, 65, 0);
        // By day in the rain, at tension 25 to 74, omen 2 is the only one that fits. The day takes 1 each
        // second before the omen check, so 26 is checked as 25 and 25 as 24.
        for (int i = 0; i < 11200 && !got(tense.actionBar, "omen.watched_from_afar.2"); i++) {
            // Both tensions are reset before each tick, so the day's fall per second cannot drift
            // them out of their band.
            FalseSafetySystem.setTension(tense, 26);
            FalseSafetySystem.setTension(calm, 25);
            server.tick();
        }
        assertTrue(got(tense.actionBar, "omen.watched_from_afar.2"));
        assertFalse(got(calm.actionBar, "omen.watched_from_afar.2"));
    }

    @Test
    void directorRunsOnScheduleWithEveryFourthEventAChapter() {
        WatchedConfig.Values config = WatchedConfig.get();
        config.v2MinimumEventSeconds = 60;
        config.v2EventVarianceSeconds = 30;
        config.eventFrequencyMultiplier = 4.0;
        try {
            MinecraftServer server = TestHost.server();
            class_3222 player = server.joinPlayer("i3_director", false);
            List<Integer> features = new ArrayList<>();
            // The director's first gap is measured from tick 1.
            int last = 1;
            for (int t = 1; t <= 4000 && features.size() < 8; t++) {
                server.tick();
                // The tags are copied because seen tags are removed inside the loop.
                for (String tag : List.copyOf(player.method_5752())) {
                    if (tag.startsWith("wfa_v2_seen_")) {
                        // 12 is the length of "wfa_v2_seen_", so the rest is the feature number.
                        // Removing the tag counts each run once.
                        features.add(Integer.parseInt(tag.substring(12)));
                        player.method_5738(tag);
                        // 60 s + up to 30 s, at 4 times the frequency.
                        assertTrue(t - last >= 300 && t - last <= 450, "gap " + (t - last));
                        last = t;
                    }
                }
            }
            assertEquals(8, features.size());
            assertEquals(41, features.get(3));
            // The fourth and eighth events are chapters 41 and 42.
            assertEquals(42, features.get(7));
            // The other six features lie outside 21 to 80.
            for (int i : new int[]{0, 1, 2, 4, 5, 6}) assertTrue(features.get(i) <= 20 || features.get(i) > 80, features.toString());
            assertTrue(player.method_5752().contains("wfa_v2_chapter_2"));
            assertTrue(got(player.chat, "story.watched_from_afar.1") && got(player.chat, "story.watched_from_afar.2"));
        } finally {
            WatchedConfig.reset();
        }
    }

    @Test
    void structuresRiseFiftySixBlocksAheadInOrderOnTheirSchedule() {
        MinecraftServer server = TestHost.server();
        class_3218 world = server.method_30002();
        class_3222 player = server.joinPlayer("i3_structures", false);
        player.method_5780("watched_from_afar_house_generated_v17"); // no plains house in the way
        // The first structure comes after more than 6000 ticks, 56 blocks south of the player,
        // with the first content block under the checked block at y 65.
        assertTrue(tickUntil(server, 12001, () -> player.method_5752().contains("wfa_v21_structures_1")) > 6000);
        assertTrue(world.method_8320(new class_2338(0, 65, 56)).method_27852(class_2246.field_10034));
        assertTrue(world.method_8320(new class_2338(0, 64, 56)).method_27852(V21Content.BLOCKS.get(0)));
        player.method_36456(-90.0F); // now facing east
        assertTrue(tickUntil(server, 18000, () -> player.method_5752().contains("wfa_v21_structures_2")) >= 9000);
        assertTrue(world.method_8320(new class_2338(56, 65, 0)).method_27852(class_2246.field_10034));
        // The second structure waits at least 9000 ticks and rises 56 blocks east, over the third
        // content block.
        assertTrue(world.method_8320(new class_2338(56, 64, 0)).method_27852(V21Content.BLOCKS.get(2)));
    }
}
