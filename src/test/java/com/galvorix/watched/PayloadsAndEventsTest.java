/*
 * Exercises the mod's network payloads and player event hooks against the TestHost server stub:
 * joins players, sends payloads in both directions, ticks the server and asserts on horror events,
 * chat, books, tags, tension and damage timing. Small helpers read book titles from the main
 * inventory, move players underground and sample health each tick. Tests that need a client call
 * class_310.start and stop it in a finally block, so later tests begin with no client attached.
 * Tests that change a WatchedConfig value save it first and restore it in finally.
 */
package com.galvorix.watched;

import static com.galvorix.watched.TestHost.horrors;
import static com.galvorix.watched.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.network.BookRequestPayload;
import com.galvorix.watched.network.CavePushPayload;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.network.WatcherAggroPayload;
import com.galvorix.watched.system.FalseSafetySystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1694;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2624;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_9302;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class PayloadsAndEventsTest {
    /**
     * Title of the rules book; the tests expect every joined player to hold exactly one copy.
     */
    private static final String RULES = "Как выжить: V2.1";

    /**
     * Reads the class_9302 component from each main-inventory stack and drops the stacks that have
     * none, so the result lists books in slot order.
     */
    private static List<class_9302> books(class_3222 player) {
        return Arrays.stream(player.method_31548().main).map(s -> s.method_58694(class_9334.field_49606)).filter(Objects::nonNull).toList();
    }

    /**
     * Slot-ordered titles, so assertions about them also check how many books there are and where
     * each one sits.
     */
    private static List<String> titles(class_3222 player) {
        return books(player).stream().map(b -> b.title().raw()).toList();
    }

    // 25 blocks under the surface (grass at 64).
    private static void deep(class_3222 player) {
        player.method_5814(0.5, 40.0, 0.5);
    }

    // True when the player lost health since the last call; heals back.
    private static boolean hurt(class_3222 player) {
        boolean hurt = player.method_6032() < player.method_6063();
        player.method_6033(player.method_6063());
        return hurt;
    }

    // The ticks (counted from 1) on which the player was hurt.
    private static List<Integer> hits(MinecraftServer server, class_3222 player, int ticks) {
        List<Integer> at = new ArrayList<>();
        for (int i = 1; i <= ticks; i++) {
            server.tick();
            if (hurt(player)) at.add(i);
        }
        return at;
    }

    /**
     * The list must not be empty, because at.get(0) fails otherwise. For example, hits at [70,
     * 170, 270] with min 90 and max 130 pass, since both gaps are 100.
     */
    private static void assertGaps(List<Integer> at, int first, int min, int max) {
        assertEquals(first, at.get(0), at.toString());
        for (int i = 1; i < at.size(); i++) {
            int gap = at.get(i) - at.get(i - 1);
            assertTrue(gap >= min && gap <= max, at.toString());
        }
    }

    /**
     * Uses exact equality on boxed doubles, so the expected velocity components must match the
     * mod's values bit for bit.
     */
    private static void assertVelocity(class_3222 player, double x, double y, double z) {
        class_243 v = player.method_18798();
        assertEquals(List.of(x, y, z), List.of(v.field_1352, v.field_1351, v.field_1350));
    }

    /**
     * Checks which side may send which payload type, then sends horror, book and cooldown payloads
     * in both directions through the test networking stub.
     */
    @Test
    void payloadsCrossTheirCodecsBothWays() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadCross", false);
        class_3222 other = server.joinPlayer("PayloadCrossOther", false);
        // With no client started, neither side has a registered channel, so canSend is false both
        // ways.
        class_310.stop();
        assertFalse(ServerPlayNetworking.canSend(player, HorrorEventPayload.TYPE));
        assertFalse(ClientPlayNetworking.canSend(BookRequestPayload.TYPE));
        class_310.start(server, player);
        try {
            assertTrue(ServerPlayNetworking.canSend(player, HorrorEventPayload.TYPE));
            // Only the player whose client was started can receive; the second player has no
            // client.
            assertFalse(ServerPlayNetworking.canSend(other, HorrorEventPayload.TYPE));
            // CavePushPayload only travels from client to server, so the server cannot send it to
            // the player.
            assertFalse(ServerPlayNetworking.canSend(player, CavePushPayload.TYPE));
            assertTrue(ClientPlayNetworking.canSend(BookRequestPayload.TYPE));
            assertFalse(ClientPlayNetworking.canSend(HorrorEventPayload.TYPE));
            // Horror 7 arrives as 7; the client's receiver runs it through client().execute and reports the cave encounter back.
            deep(player);
            WatchedFromAfar.sendHorror(player, 7);
            assertEquals(List.of(7), horrors(player));
            // The cave encounter is the first of four, so the progress message reads 1 of 4.
            assertEquals(class_2561.method_43469("message.watched_from_afar.encounter_progress", 1, 4).getString(), player.chat.getLast().getString());
            // The client's book request gives the rules book.
            ClientPlayNetworking.send(BookRequestPayload.INSTANCE);
            // One copy comes from joining and one from this request.
            assertEquals(List.of(RULES, RULES), titles(player));
            // Another request within a second gives nothing; one a second later gives a book.
            ClientPlayNetworking.send(BookRequestPayload.INSTANCE);
            // A second request in the same tick gives no book; after 20 ticks (one second) the
            // next request gives one.
            assertEquals(2, titles(player).size());
            tick(server, 20);
            ClientPlayNetworking.send(BookRequestPayload.INSTANCE);
            assertEquals(List.of(RULES, RULES, RULES), titles(player));
        } finally {
            class_310.stop();
        }
    }

    /**
     * A push is only expected while the player is deep underground. It must point away from the
     * nearest threat and is limited to one every 240 ticks.
     */
    @Test
    void cavePushAimsAtHostileOrLavaAtMostEvery240Ticks() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadCavePush", false);
        class_3218 level = player.method_51469();
        // Still at the spawn height, so the push does nothing.
        ServerPlayNetworking.receive(player, CavePushPayload.INSTANCE);
        assertVelocity(player, 0, 0, 0);
        deep(player);
        class_1642 zombie = new class_1642(class_1299.field_6051, level);
        zombie.method_5814(6.5, 40.0, 0.5);
        level.method_8649(zombie);
        ServerPlayNetworking.receive(player, CavePushPayload.INSTANCE);
        // The zombie stands six blocks toward +x, so the push goes +x at 0.72 with a 0.13 lift and
        // no z component.
        assertVelocity(player, 0.72, 0.13, 0);
        assertTrue(player.field_6037);
        // The velocity is reset and the zombie removed, which leaves the block four blocks toward
        // -z as the only target.
        player.method_18800(0, 0, 0);
        zombie.method_31472();
        level.method_8501(new class_2338(0, 40, -4), class_2246.field_10164.method_9564());
        // 239 ticks after the first push is still inside the cooldown, so the velocity stays zero.
        tick(server, 239);
        ServerPlayNetworking.receive(player, CavePushPayload.INSTANCE);
        assertVelocity(player, 0, 0, 0);
        // This tick reaches 240, so the next push fires, aimed -z at the block with the same
        // strength and lift.
        server.tick();
        ServerPlayNetworking.receive(player, CavePushPayload.INSTANCE);
        assertVelocity(player, 0, 0.13, -0.72);
    }

    /**
     * An aggro roll is expected only when tension is at least 72, the payload index is 1, the
     * player is deep underground and the configured chance succeeds.
     */
    @Test
    void watcherAggroRollsAtHighTensionInItsPlace() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadAggro", false);
        class_3222 unlucky = server.joinPlayer("PayloadAggroMiss", false);
        class_3222 leaver = server.joinPlayer("PayloadAggroLeaver", false);
        List<class_3222> all = List.of(player, unlucky, leaver);
        double chance = WatchedConfig.get().rareAggressionChance;
        class_310.start(server, player);
        try {
            all.forEach(p -> { deep(p); FalseSafetySystem.setTension(p, 72); });
            // Tension 71 with index 1, then tension 72 with index 0, should each give nothing.
            FalseSafetySystem.setTension(player, 71);
            ServerPlayNetworking.receive(player, new WatcherAggroPayload(1));
            FalseSafetySystem.setTension(player, 72);
            ServerPlayNetworking.receive(player, new WatcherAggroPayload(0));
            assertEquals(List.of(), horrors(player));
            // A chance of 0 guarantees that the unlucky player never starts a chase.
            WatchedConfig.get().rareAggressionChance = 0.0;
            ServerPlayNetworking.receive(unlucky, new WatcherAggroPayload(1));
            WatchedConfig.get().rareAggressionChance = 1.0;
            // A chance of 1 guarantees the roll. Only the player with the started client records
            // horror 11, but the leaver's chase also starts and shows up in its damage.
            ServerPlayNetworking.receive(player, new WatcherAggroPayload(1));
            ServerPlayNetworking.receive(leaver, new WatcherAggroPayload(1));
            assertEquals(List.of(11), horrors(player));
        } finally {
            class_310.stop();
            WatchedConfig.get().rareAggressionChance = chance;
        }
        // Damage ticks are recorded for each player, in the same order as in all.
        List<List<Integer>> at = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (int i = 1; i <= 700; i++) {
            server.tick();
            for (int p = 0; p < 3; p++) if (hurt(all.get(p))) at.get(p).add(i);
            // Moving the leaver to the surface after tick 56 should end its chase after its first
            // hit.
            if (i == 56) leaver.method_5814(0.5, 65.0, 0.5);
        }
        // The first hit lands on tick 55, and later hits come every 45 to 75 ticks.
        assertGaps(at.get(0), 55, 45, 75);
        // The chase stops on its own, with the last hit between ticks 525 and 599.
        assertTrue(at.get(0).getLast() < 600 && at.get(0).getLast() >= 525, at.toString());
        assertEquals(List.of(), at.get(1));
        // The leaver is hit once, at tick 55, before it leaves the depth.
        assertEquals(List.of(55), at.get(2));
    }

    @Test
    void joinGivesTheRulesBookOnce() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadJoin", false);
        assertEquals(List.of(RULES), titles(player));
        // Firing JOIN again for the same player must not add a second rules book.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(server, player), payload -> { }, server);
        assertEquals(List.of(RULES), titles(player));
    }

    /**
     * Tension is halved with integer division on each death, 61 to 30 to 15. Each death adds a tag
     * numbered by the death count and a fresh rules book whose last page is headed with that
     * count.
     */
    @Test
    void respawnAfterDeathCountsItAndHalvesTension() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadRespawn", false);
        FalseSafetySystem.setTension(player, 61);
        for (int death = 1; death <= 2; death++) {
            player.method_64397(player.method_51469(), player.method_48923().method_48830(), 1000.0F);
            player = server.respawnPlayer(player);
            assertEquals(death == 1 ? 30 : 15, FalseSafetySystem.getTension(player));
            assertTrue(player.method_5752().contains("watched_from_afar_deaths_" + death), player.method_5752().toString());
            assertEquals(List.of(RULES), titles(player));
            assertTrue(books(player).get(0).pages().getLast().raw().getString().startsWith("ВОЗВРАЩЕНИЕ №" + death + "\n\n"));
        }
        // Respawning without a death gives no book and leaves tension at 15.
        class_3222 alive = server.respawnPlayer(player);
        assertEquals(List.of(), titles(alive));
        assertEquals(15, FalseSafetySystem.getTension(alive));
    }

    @Test
    void leavingAndJoiningAgainKeepsTheTagsAndItems() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadRejoin", false);
        // The "sleep" entry adds a second book, which must survive leaving and joining again.
        WatchedFromAfar.giveFalseSafetyEntry(player, "sleep");
        server.leavePlayer(player);
        class_3222 back = server.joinPlayer("PayloadRejoin", false);
        assertEquals(List.of(RULES, "Запись: после сна"), titles(back));
    }

    // Deep underground, with the cave house built ahead (south); returns its first treasure chest.
    private static class_2338 caveTreasure(class_3222 player) {
        deep(player);
        WatchedFromAfar.debugBuildHouse(player, "cave");
        return new class_2338(-2, 40, 8); // house origin (-3, 40, 6) + (1, 0, 2)
    }

    /**
     * The first cave-treasure use records horror 7; after the player leaves, tension reads 0 and
     * the same chest fires again for the returning player, so per-player state has been cleared.
     */
    @Test
    void disconnectClearsThePlayersState() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadLeave", false);
        class_2338 chest = caveTreasure(player);
        FalseSafetySystem.setTension(player, 50);
        class_310.start(server, player);
        try {
            player.useBlock(chest, class_1268.field_5808);
            assertEquals(List.of(7), horrors(player));
            server.leavePlayer(player);
            assertEquals(0, FalseSafetySystem.getTension(player));
            class_3222 back = server.joinPlayer("PayloadLeave", false);
            class_310.start(server, back);
            deep(back);
            back.useBlock(chest, class_1268.field_5808);
            assertEquals(List.of(7, 7), horrors(back));
        } finally {
            class_310.stop();
        }
    }

    /**
     * The chest gives nothing on the surface. Underground it fires horror 7 and adds a record
     * book, and after that the player is hurt on a timer until they return to the surface.
     */
    @Test
    void caveTreasureStartsTheChaseUntilThePlayerLeavesTheDepth() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadCaveChase", false);
        class_2338 chest = caveTreasure(player);
        class_310.start(server, player);
        try {
            player.method_5814(0.5, 65.0, 0.5);
            player.useBlock(chest, class_1268.field_5808);
            assertEquals(List.of(), horrors(player));
            deep(player);
            player.useBlock(chest, class_1268.field_5808);
            assertEquals(List.of(7), horrors(player));
            assertTrue(titles(player).contains("Запись: обсидиановый дом"));
        } finally {
            class_310.stop();
        }
        // The first hit is on tick 70 and the gaps are 90 to 130 ticks, so 400 ticks hold at least
        // three hits (70, then by 200, then by 330).
        List<Integer> at = hits(server, player, 400);
        assertGaps(at, 70, 90, 130);
        assertTrue(at.size() >= 3, at.toString());
        // Back at the surface, 200 ticks pass with no damage.
        player.method_5814(0.5, 65.0, 0.5);
        assertEquals(List.of(), hits(server, player, 200));
    }

    /**
     * Using an empty minecart on the surface never triggers anything; underground each use rolls,
     * up to 200 tries, until horror 3 fires.
     */
    @Test
    void emptyMinecartDeepUndergroundStartsTheEyeCurse() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadMinecart", false);
        class_3218 level = player.method_51469();
        class_1694 cart = new class_1694(class_1299.field_6096, level);
        level.method_8649(cart);
        class_310.start(server, player);
        try {
            for (int i = 0; i < 40; i++) assertEquals(class_1269.field_5811, player.useEntity(cart, class_1268.field_5808));
            assertEquals(List.of(), horrors(player));
            deep(player);
            for (int i = 0; i < 200 && horrors(player).isEmpty(); i++) player.useEntity(cart, class_1268.field_5808);
            assertEquals(List.of(3), horrors(player));
            class_243 push = cart.method_18798();
            // The cart gets a horizontal push of length 0.26 in some direction and exactly 0.04
            // upward.
            assertEquals(0.26, Math.hypot(push.field_1352, push.field_1350), 1e-9);
            assertEquals(0.04, push.field_1351);
            assertTrue(titles(player).contains("Запись: пустая вагонетка"));
            // Clears earlier damage first; a hit from a zombie source then fires horror 3 again on
            // the next tick.
            hurt(player);
            class_1642 zombie = new class_1642(class_1299.field_6051, level);
            player.method_64397(level, player.method_48923().method_48812(zombie), 1.0F);
            server.tick();
            assertEquals(List.of(3, 3), horrors(player));
        } finally {
            class_310.stop();
        }
        // After healing, the curse hurts on ticks 8, 26, 44 and 62, one hit every 18 ticks.
        player.method_6033(player.method_6063());
        assertEquals(List.of(8, 26, 44, 62), hits(server, player, 80));
    }

    /**
     * Using the dream totem lowers tension by 25 (60 to 35) and is accepted. Using a different
     * item passes and leaves tension unchanged.
     */
    @Test
    void dreamTotemLowersTension() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadTotem", false);
        FalseSafetySystem.setTension(player, 60);
        player.method_6122(class_1268.field_5808, new class_1799(ModItems.DREAM_TOTEM));
        assertEquals(class_1269.field_5812, player.useItem(class_1268.field_5808));
        assertEquals(35, FalseSafetySystem.getTension(player));
        player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8620));
        assertEquals(class_1269.field_5811, player.useItem(class_1268.field_5808));
        assertEquals(35, FalseSafetySystem.getTension(player));
    }

    /**
     * The damage multiplier is cut to 0.1 for the test and restored in finally. Opening the trap
     * chest hurts the player and fires horror 5; after 12 ticks, breaking it hurts again, fires
     * horror 3 and leaves air.
     */
    @Test
    void plainsTrapChestHurtsWhenUsedOrBroken() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadTrap", false);
        class_3218 level = player.method_51469();
        double damage = WatchedConfig.get().damageMultiplier;
        WatchedFromAfar.debugBuildHouse(player, "plains");
        class_2338 chest = new class_2338(7, 66, 14); // house origin (-10, 65, 1) + (17, 1, 13)
        assertTrue(level.method_8321(chest) instanceof class_2624);
        WatchedConfig.get().damageMultiplier = 0.1;
        class_310.start(server, player);
        try {
            hurt(player);
            player.useBlock(chest, class_1268.field_5808);
            assertTrue(hurt(player));
            assertEquals(List.of(5), horrors(player));
            assertTrue(titles(player).contains("Запись: пустой дом"));
            tick(server, 12);
            hurt(player);
            assertTrue(player.breakBlock(chest));
            assertTrue(hurt(player));
            assertEquals(List.of(5, 3), horrors(player));
            assertTrue(level.method_8320(chest).method_26215());
        } finally {
            class_310.stop();
            WatchedConfig.get().damageMultiplier = damage;
        }
    }

    /**
     * After death, using the trap chest again must not give its record a second time, so only the
     * respawn rules book remains.
     */
    @Test
    void theTrapChestsRecordIsNotGivenAgainAfterDeath() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("PayloadTrapDeath", false);
        WatchedFromAfar.debugBuildHouse(player, "plains");
        class_2338 chest = new class_2338(7, 66, 14);
        player.useBlock(chest, class_1268.field_5808);
        assertTrue(titles(player).contains("Запись: пустой дом"));
        player.method_64397(player.method_51469(), player.method_48923().method_48830(), 1000.0F);
        player = server.respawnPlayer(player);
        tick(server, 12);
        player.useBlock(chest, class_1268.field_5808);
        assertEquals(List.of(RULES), titles(player));
    }
}
