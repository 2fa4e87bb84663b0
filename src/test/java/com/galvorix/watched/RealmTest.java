/*
 * Covers the Watched Realm on the TestHost stub: counting encounters toward the Surface Eye,
 * lighting and walking through the portal, the realm blackening around a player, Realm and
 * Infernal Stalker behaviour, the realm commands, and the manor and treasure chests. Most tests
 * join a player, place entities or blocks, tick the server a set number of times and assert on
 * dimension, chat, tags, entity counts and exact positions. Several tests add the stalker-house
 * tag so that no house is built in the way.
 */
package com.galvorix.watched;

import static com.galvorix.watched.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvorix.watched.entity.InfernalStalkerEntity;
import com.galvorix.watched.entity.ModEntities;
import com.galvorix.watched.entity.RealmStalkerEntity;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.network.RealmStalkerAttackPayload;
import com.galvorix.watched.network.WatcherLookPayload;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2624;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class RealmTest {
    /**
     * Sends the payload through PayloadTypeRegistry.transfer with the client-to-server registry
     * before the server receives it, instead of handing it to receive directly.
     */
    private static void send(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.receive(player, PayloadTypeRegistry.transfer(PayloadTypeRegistry.playC2S(), payload));
    }

    /**
     * Returns an empty string when nothing has been said yet, so comparisons never fail on an
     * empty list.
     */
    private static String lastChat(class_3222 player) {
        return player.chat.isEmpty() ? "" : player.chat.getLast().getString();
    }

    private static boolean has(class_3222 player, class_1792 item) {
        return player.method_31548().method_55753(stack -> stack.method_31574(item));
    }

    /**
     * Moves the player with an empty flag set and yaw and pitch of 0, which also lets it cross
     * into another dimension.
     */
    private static void moveTo(class_3222 player, class_3218 level, double x, double y, double z) {
        player.method_48105(level, x, y, z, Set.of(), 0.0F, 0.0F, false);
    }

    private static class_3218 realm(MinecraftServer server) {
        return server.method_3847(WatchedFromAfar.WATCHED_REALM);
    }

    /**
     * Indexes 0 to 3 are the four encounters. Each one counts once, and only in its own place: 1
     * needs y 40 in the overworld and 2 needs the nether. Index 4 is out of range.
     */
    @Test
    void eachEncounterCountsOnceInItsPlaceAndTheFourthGivesTheEye() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("eye_collector", true);
        send(player, new WatcherLookPayload(0));
        assertEquals("Encounters remembered: 1/4", lastChat(player));
        int chats = player.chat.size();
        send(player, new WatcherLookPayload(0)); // already counted
        send(player, new WatcherLookPayload(1)); // cave encounter on the surface
        send(player, new WatcherLookPayload(2)); // nether encounter in the overworld
        send(player, new WatcherLookPayload(4)); // out of range
        assertEquals(chats, player.chat.size());
        // The count is also kept as a tag on the player.
        assertTrue(player.method_5752().contains("watched_from_afar_eye_encounters_1"), player.method_5752().toString());
        moveTo(player, server.method_30002(), 0.5, 40, 0.5);
        send(player, new WatcherLookPayload(1));
        assertEquals("Encounters remembered: 2/4", lastChat(player));
        moveTo(player, server.method_3847(class_1937.field_25180), 0.5, 32, 0.5);
        send(player, new WatcherLookPayload(2));
        assertFalse(has(player, WatchedFromAfar.SURFACE_EYE));
        send(player, new WatcherLookPayload(3));
        assertEquals("All encounters remembered. The Eye is yours.", lastChat(player));
        assertTrue(has(player, WatchedFromAfar.SURFACE_EYE));
    }

    /**
     * Sets the 16 blocks where the larger of |dx| and |dz| is 2, a 5x5 ring around centre; the
     * inner 3x3 is left as it is.
     */
    private static void frameRing(class_3218 level, class_2338 centre) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) == 2) level.method_8501(centre.method_10069(dx, 0, dz), class_2246.field_10540.method_9564());
            }
        }
    }

    /**
     * Drops the eye stack 0.2 above the centre of the block, so it lands inside the frame.
     */
    private static class_1542 throwEyes(class_3218 level, class_2338 at, int count) {
        class_1542 item = new class_1542(level, at.method_10263() + 0.5, at.method_10264() + 0.2, at.method_10260() + 0.5, new class_1799(WatchedFromAfar.SURFACE_EYE, count));
        level.method_8649(item);
        return item;
    }

    private static boolean portal(class_3218 level, class_2338 pos) {
        return level.method_8320(pos).method_27852(WatchedFromAfar.WATCHED_PORTAL);
    }

    /**
     * The ring at (6,65,0) has one side block removed, so it stays unlit. Once the ring is
     * complete, the inner 3x3 lights and one of two eyes is used. A second frame at floor level
     * lights one block higher and uses up the last eye.
     */
    @Test
    void anEyeOnACompleteFrameLightsThePortalWhichTakesThePlayerToTheRealmAndBack() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("portal_walker", true);
        class_3218 overworld = server.method_30002();
        // A hollow frame standing on the ground, with one ring block missing: nothing happens.
        class_2338 hollow = new class_2338(6, 65, 0);
        frameRing(overworld, hollow);
        overworld.method_8501(hollow.method_10069(2, 0, 0), class_2246.field_10124.method_9564());
        class_1542 eyes = throwEyes(overworld, hollow, 2);
        tick(server, 10);
        assertFalse(portal(overworld, hollow));
        // Completed, the 3x3 inside is lit and one eye is used.
        frameRing(overworld, hollow);
        tick(server, 10);
        // Checks two opposite corners of the lit 3x3 inside the frame.
        assertTrue(portal(overworld, hollow.method_10069(-1, 0, -1)) && portal(overworld, hollow.method_10069(1, 0, 1)));
        assertEquals(1, eyes.method_6983().method_7947());
        // A floor frame set into the ground lights one block above its floor; the last eye is used up.
        class_2338 floor = new class_2338(-6, 64, 0);
        frameRing(overworld, floor);
        // The same item entity is moved inside the floor frame centred at (-6,64,0).
        eyes.method_5814(-5.5, 65.2, 0.5);
        tick(server, 10);
        assertTrue(portal(overworld, floor.method_10084()));
        assertFalse(eyes.method_5805());

        // Standing in the lit frame moves the player to the realm within one tick.
        player.method_5814(6.5, 65, 0.5);
        tick(server, 1);
        class_3218 realm = realm(server);
        assertEquals(realm, player.method_51469());
        assertEquals("You entered the Watched Realm.", lastChat(player));
        // Standing in the middle of the return portal, inside the 100-tick cooldown, keeps the player in the realm.
        class_2338 landing = new class_2338(6, 65, 0);
        // The landing point has a return portal, with the frame corner two blocks off in x and z.
        assertTrue(portal(realm, landing) && realm.method_8320(landing.method_10069(2, 0, 2)).method_27852(class_2246.field_22108));
        player.method_5814(6.5, 65, 0.5);
        // At tick 91 the player is still inside the 100-tick cooldown, so they stay.
        tick(server, 90);
        assertEquals(realm, player.method_51469());
        // At tick 101 the cooldown is over and the return portal sends the player back.
        tick(server, 10);
        assertEquals(overworld, player.method_51469());
        // The player arrives at (6.5,65.2,4.5), four blocks off in z from the frame centre at
        // (6,65,0).
        assertEquals(new class_243(6.5, 65.2, 4.5), player.method_73189());
    }

    /**
     * True when the block is one of the five listed block types.
     */
    private static boolean black(class_3218 level, class_2338 pos) {
        return List.of(class_2246.field_10458, class_2246.field_23873, class_2246.field_10540, class_2246.field_37568, class_2246.field_23869)
                .contains(level.method_8320(pos).method_26204());
    }

    /**
     * After 1020 ticks, more than 100 blocks at y 64 within 48 blocks should be blackened, x 60
     * should not be, and exactly one stalker should be hunting the player. It should be 17 to 39
     * blocks away horizontally and standing on solid ground with air at its feet.
     */
    @Test
    void theRealmTurnsBlackAroundThePlayerAndSendsAStalkerAfterThem() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("realm_dweller", true);
        player.method_5780("watched_from_afar_stalker_house_v113"); // no house in the way
        class_3218 realm = realm(server);
        moveTo(player, realm, 0.5, 65, 0.5);
        tick(server, 1020);
        int blackened = 0;
        for (int x = -48; x <= 48; x++) {
            for (int z = -48; z <= 48; z++) if (black(realm, new class_2338(x, 64, z))) blackened++;
        }
        assertTrue(blackened > 100, "blackened " + blackened);
        assertFalse(black(realm, new class_2338(60, 64, 0)));
        List<RealmStalkerEntity> stalkers = realm.method_18467(RealmStalkerEntity.class, player.method_5829().method_1014(64));
        assertEquals(1, stalkers.size());
        RealmStalkerEntity stalker = stalkers.getFirst();
        double distance = Math.hypot(stalker.method_23317() - 0.5, stalker.method_23321() - 0.5);
        assertTrue(distance >= 17 && distance <= 39, "distance " + distance);
        assertEquals(player, stalker.method_5968());
        assertTrue(realm.method_8320(stalker.method_24515().method_10074()).method_51367() && realm.method_8320(stalker.method_24515()).method_26215());
    }

    /**
     * Sets the position before adding the entity, so it starts where the test expects.
     */
    private static <T extends net.minecraft.class_1297> T place(T entity, class_3218 level, double x, double y, double z) {
        entity.method_5814(x, y, z);
        level.method_8649(entity);
        return entity;
    }

    /**
     * The stalker starts 8 blocks from the player along +z. While the player keeps yaw 0 its x
     * velocity is zeroed; after the player turns to 180 it keeps moving.
     */
    @Test
    void theStalkerFreezesWhenWatchedDarkensPlayersNearAndLivesOnlyInTheRealm() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("stalker_prey", true);
        class_3222 near = server.joinPlayer("stalker_bystander", true);
        class_3222 far = server.joinPlayer("stalker_far_away", true);
        class_3218 realm = realm(server);
        for (class_3222 each : List.of(player, near, far)) each.method_5780("watched_from_afar_stalker_house_v113");
        moveTo(player, realm, 0.5, 65, 0.5);
        moveTo(near, realm, 4.5, 65, 8.5);
        moveTo(far, realm, 30.5, 65, 8.5);
        RealmStalkerEntity stalker = place(ModEntities.REALM_STALKER.method_5883(realm, class_3730.field_16467), realm, 0.5, 65, 8.5);
        stalker.method_5980(player);
        stalker.method_18800(0.3, 0.0, 0.3);
        tick(server, 1);
        assertEquals(0.0, stalker.method_18798().field_1352);
        player.method_36456(180.0F); // looks away
        stalker.method_18800(0.3, 0.0, 0.3);
        tick(server, 99);
        assertEquals(0.3, stalker.method_18798().field_1352);
        // The bystander is 4 blocks from the stalker and gets the effect; the far player is 30
        // blocks away and does not.
        assertTrue(player.method_6059(class_1294.field_38092) && near.method_6059(class_1294.field_38092));
        assertFalse(far.method_6059(class_1294.field_38092));
        // Killing the stalker drops a White Hot Eye within 2 blocks.
        stalker.method_64397(realm, stalker.method_48923().method_48831(), 1000.0F);
        assertFalse(realm.method_8390(class_1542.class, stalker.method_5829().method_1014(2),
                item -> item.method_6983().method_31574(ModItems.WHITE_HOT_EYE)).isEmpty());

        class_3218 nether = server.method_3847(class_1937.field_25180);
        // A Realm Stalker outside the realm is removed after one tick; in the nether an Infernal
        // Stalker takes its place.
        RealmStalkerEntity lost = place(ModEntities.REALM_STALKER.method_5883(nether, class_3730.field_16467), nether, 200.5, 32, 0.5);
        RealmStalkerEntity stray = place(ModEntities.REALM_STALKER.method_5883(server.method_30002(), class_3730.field_16467), server.method_30002(), 200.5, 65, 0.5);
        tick(server, 1);
        assertTrue(lost.method_31481() && stray.method_31481());
        assertEquals(1, nether.method_18467(InfernalStalkerEntity.class, lost.method_5829().method_1014(0.5)).size());
    }

    /**
     * The attack does nothing outside the realm. In the realm it hurts and adds an effect, then is
     * ignored for 199 ticks and works again on tick 200.
     */
    @Test
    void theStalkersAttackHurtsAndSlowsInTheRealmAtMostEvery200Ticks() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("stalker_victim", true);
        player.method_5780("watched_from_afar_stalker_house_v113");
        float full = player.method_6032();
        send(player, RealmStalkerAttackPayload.INSTANCE);
        assertEquals(full, player.method_6032());
        moveTo(player, realm(server), 0.5, 65, 0.5);
        send(player, RealmStalkerAttackPayload.INSTANCE);
        float hurt = player.method_6032();
        assertTrue(hurt < full);
        assertTrue(player.method_6059(class_1294.field_5909));
        tick(server, 199);
        send(player, RealmStalkerAttackPayload.INSTANCE);
        assertEquals(hurt, player.method_6032());
        tick(server, 1);
        send(player, RealmStalkerAttackPayload.INSTANCE);
        assertTrue(player.method_6032() < hurt);
    }

    /**
     * Arriving by command gives the house message exactly once within 60 ticks, and the log must
     * show no traversal-validation failure. Adding the valuable stack then brings the manor within
     * at most 40000 ticks.
     */
    @Test
    void arrivingBuildsTheStalkerHouseOnceAndAValuableBringsTheManorWhoseChestsHaunt() throws Exception {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("manor_heir", true);
        assertEquals(1, server.runCommand(player, "/wfa realm"));
        class_3218 realm = player.method_51469();
        tick(server, 60);
        String houseMessage = "A house stands somewhere in the realm.";
        assertEquals(1, player.chat.stream().filter(line -> line.getString().equals(houseMessage)).count());
        assertFalse(Files.readString(TestHost.GAME_DIR.resolve("latest.log")).contains("failed traversal validation"));

        player.method_31548().method_7394(new class_1799(class_1802.field_8477));
        for (int i = 0; i < 40000 && !player.method_5752().contains("watched_from_afar_valuable_manor_v113"); i++) server.tick();
        assertEquals("Your valuables drew a manor out of the dark.", lastChat(player));
        class_310.start(server, player);
        try {
            // The manor is expected 72 blocks ahead of the player in the direction they face.
            class_2338 site = player.method_24515().method_10079(player.method_5735(), 72);
            int opened = 0;
            // Walks a 61x61x26 box around the site. For example, n = 3721 gives x -30, z -30 and y
            // -4, so y runs from -5 to +20.
            for (int n = 0; n < 61 * 61 * 26; n++) {
                class_2338 pos = site.method_10069(n % 61 - 30, n / (61 * 61) - 5, n / 61 % 61 - 30);
                if (!(realm.method_8321(pos) instanceof class_2624 chest) || chest.method_5797() == null) continue;
                String name = chest.method_5797().getString();
                // Only chests named as one of the four room names count; any other chest is
                // skipped.
                int room = List.of("WFA_SURFACE_ROOM", "WFA_CAVE_ROOM", "WFA_STRANGLER_ROOM", "WFA_SMILE_ROOM").indexOf(name);
                if (room < 0) continue;
                // The cave room (index 1) sends horror 3 and the other rooms send 8; rooms 2 and 3
                // also add one Realm Stalker.
                int event = room == 1 ? 3 : 8;
                int stalkers = realm.method_18467(RealmStalkerEntity.class, player.method_5829().method_1014(64)).size();
                // The delivered list is cleared first, so only this chest's payload is compared.
                List<class_8710> got = ServerPlayNetworking.delivered.computeIfAbsent(player.method_5667(), id -> new java.util.ArrayList<>());
                got.clear();
                player.useBlock(pos, class_1268.field_5808);
                assertEquals(List.of(new HorrorEventPayload(event)), got, name);
                assertEquals(stalkers + (room >= 2 ? 1 : 0), realm.method_18467(RealmStalkerEntity.class, player.method_5829().method_1014(64)).size(), name);
                opened++;
            }
            // Exactly four named room chests must be found.
            assertEquals(4, opened);
        } finally {
            class_310.stop();
        }
    }

    /**
     * Outside the realm the listed commands return 0 and send the realm-only message. /wfa eye and
     * /wfa portal work anywhere. Inside the realm the spawn, build, realm and return commands each
     * return 1.
     */
    @Test
    void realmCommandsReachTheirCodeAndAnswerRealmOnlyOutsideTheRealm() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("realm_commander", true);
        for (String line : List.of("/wfa return", "/wfa spawn realm_stalker", "/wfa house stalker", "/wfa house treasure", "/wfa structure mansion")) {
            assertEquals(0, server.runCommand(player, line), line);
            assertEquals("This only works in the Watched Realm.", lastChat(player), line);
        }
        assertEquals(1, server.runCommand(player, "/wfa eye"));
        assertTrue(has(player, WatchedFromAfar.SURFACE_EYE));
        assertEquals(1, server.runCommand(player, "/wfa portal"));
        assertEquals("Portal created.", lastChat(player));
        class_3218 overworld = server.method_30002();
        // The portal is centred at (0,65,5); (2,65,7) is a corner of its ring.
        assertTrue(portal(overworld, new class_2338(0, 65, 5)) && overworld.method_8320(new class_2338(2, 65, 7)).method_27852(class_2246.field_10540));

        assertEquals(1, server.runCommand(player, "/wfa test realm_stalker"));
        class_3218 realm = realm(server);
        assertEquals(realm, player.method_51469());
        assertEquals("Entered the realm and spawned a Realm Stalker.", lastChat(player));
        assertEquals(1, server.runCommand(player, "/wfa spawn realm_stalker"));
        assertEquals("Realm Stalker spawned.", lastChat(player));
        // One stalker comes from /wfa test and one from /wfa spawn.
        assertEquals(2, realm.method_18467(RealmStalkerEntity.class, player.method_5829().method_1014(64)).size());
        for (String built : List.of("house stalker", "house treasure", "structure mansion")) {
            assertEquals(1, server.runCommand(player, "/wfa " + built));
            assertEquals("Built: " + built.split(" ")[1], lastChat(player));
        }
        // The manor's second mob stands on its upper floor, six blocks up, not inside it.
        assertEquals(1, server.runCommand(player, "/wfa house treasure"));
        class_1297 upstairs = realm.entities().stream().filter(mob -> mob.method_5864() == class_1299.field_6137).toList().getLast();
        assertTrue(realm.method_8320(upstairs.method_24515()).method_26215());
        // Running /wfa realm from inside the realm succeeds and leaves the player where they are.
        assertEquals(1, server.runCommand(player, "/wfa realm"));
        assertEquals(realm, player.method_51469());
        assertEquals(1, server.runCommand(player, "/wfa return"));
        assertEquals(overworld, player.method_51469());
    }

    @Test
    void wfaReturnLeavesThePlayerInTheOverworldBesideThePortal() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("realm_returner", true);
        // After 20 ticks the player must still be in the overworld, so the portal they return
        // beside does not carry them back.
        for (String line : List.of("/wfa portal", "/wfa realm", "/wfa return")) assertEquals(1, server.runCommand(player, line), line);
        tick(server, 20);
        assertEquals(server.method_30002(), player.method_51469());
    }

    /**
     * Counts Infernal Stalkers within 128 blocks of the player's bounding box.
     */
    private static int infernals(class_3218 level, class_3222 near) {
        return level.method_18467(InfernalStalkerEntity.class, near.method_5829().method_1014(128)).size();
    }

    /**
     * While one Infernal Stalker is within range, 6000 ticks add no second one. Once it is
     * removed, a roll (at most 30000 ticks) places one exactly 10 blocks from the player along -z,
     * roars and tags the player. The player 400 blocks away gets none.
     */
    @Test
    void inAFortressWithNoInfernalStalkerNearTheDenRollSendsOneBehindThePlayer() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("den_finder", true);
        class_3222 outside = server.joinPlayer("den_outsider", true);
        class_3218 nether = server.method_3847(class_1937.field_25180);
        moveTo(player, nether, 0.5, 32, 0.5);
        moveTo(outside, nether, 400.5, 32, 0.5);
        InfernalStalkerEntity present = place(ModEntities.INFERNAL_STALKER.method_5883(nether, class_3730.field_16467), nether, 0.5, 32, 100.5);
        tick(server, 6000);
        assertEquals(1, infernals(nether, player));
        present.method_31472();
        for (int i = 0; i < 30000 && infernals(nether, player) == 0; i++) server.tick();
        InfernalStalkerEntity den = nether.method_18467(InfernalStalkerEntity.class, player.method_5829().method_1014(128)).getFirst();
        assertEquals(new class_243(0.5, 32, -9.5), den.method_73189());
        assertTrue(nether.soundLog.contains("watched_from_afar:infernal_roar"));
        assertTrue(player.method_5752().contains("wfa_discovery_infernal_v117"));
        assertEquals(0, infernals(nether, outside));
    }

    @Test
    void theInfernalStalkerRoarsAtItsTargetDropsTheColdEmberAndLivesOnlyInTheNether() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ember_hunter", true);
        class_3218 nether = server.method_3847(class_1937.field_25180);
        moveTo(player, nether, 300.5, 32, 0.5);
        InfernalStalkerEntity stalker = place(ModEntities.INFERNAL_STALKER.method_5883(nether, class_3730.field_16467), nether, 310.5, 32, 0.5);
        InfernalStalkerEntity stray = place(ModEntities.INFERNAL_STALKER.method_5883(realm(server), class_3730.field_16467), realm(server), 0.5, 65, 0.5);
        tick(server, 80); // no target, no roar
        // A stalker placed in the realm is removed.
        assertTrue(stray.method_31481());
        assertFalse(nether.soundLog.contains("watched_from_afar:infernal_roar"));
        stalker.method_5980(player);
        // After the target is set, one roar is heard within 159 ticks and a second on tick 160.
        tick(server, 159);
        assertEquals(1, nether.soundLog.stream().filter("watched_from_afar:infernal_roar"::equals).count());
        tick(server, 1);
        assertEquals(2, nether.soundLog.stream().filter("watched_from_afar:infernal_roar"::equals).count());
        // Killing it drops a Cold Ember within 2 blocks.
        stalker.method_64397(nether, stalker.method_48923().method_48831(), 1000.0F);
        assertFalse(nether.method_8390(class_1542.class, stalker.method_5829().method_1014(2),
                item -> item.method_6983().method_31574(ModItems.COLD_EMBER)).isEmpty());
    }

    /**
     * Places a chest and stamps the name on a stack through a class_9334 component. The stack's
     * components are then copied onto the chest's block entity, which gives it its name.
     */
    private static class_2338 chest(class_3218 level, class_2338 pos, String name) {
        level.method_8501(pos, class_2246.field_10034.method_9564());
        class_1799 named = new class_1799(class_1802.field_8106);
        named.method_57379(net.minecraft.class_9334.field_49631, class_2561.method_43470(name));
        ((class_2624) level.method_8321(pos)).method_58683(named);
        return pos;
    }

    @Test
    void openingANamedTreasureChestInTheNetherSendsAnInfernalStalkerBehindThePlayer() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("treasure_thief", true);
        String message = "Something heard you take the treasure.";
        // A chest with the treasure name in the overworld, and a chest with another name in the
        // nether, must not produce the message or a stalker.
        player.useBlock(chest(server.method_30002(), new class_2338(0, 65, 2), "Сокровища душителя"), class_1268.field_5808);
        class_3218 nether = server.method_3847(class_1937.field_25180);
        moveTo(player, nether, 0.5, 32, 0.5);
        player.useBlock(chest(nether, new class_2338(0, 32, 2), "Сундук"), class_1268.field_5808);
        assertFalse(player.chat.stream().anyMatch(line -> line.getString().equals(message)));
        assertEquals(0, infernals(nether, player));
        player.useBlock(chest(nether, new class_2338(1, 32, 2), "Сокровища душителя"), class_1268.field_5808);
        assertEquals(message, lastChat(player));
        // The Infernal Stalker appears 8 blocks from the player along -z.
        assertEquals(new class_243(0.5, 32, -7.5), nether.method_18467(InfernalStalkerEntity.class, player.method_5829().method_1014(128)).getFirst().method_73189());
        // 200 ticks later, a second treasure chest with a different name spawns another stalker,
        // making two.
        tick(server, 200);
        player.chat.clear();
        player.useBlock(chest(nether, new class_2338(2, 32, 2), "Сокровища Улыбки"), class_1268.field_5808);
        assertEquals(message, lastChat(player));
        assertEquals(2, infernals(nether, player));
    }
}
