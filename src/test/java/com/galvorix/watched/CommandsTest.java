/*
 * Runs the /wfa commands on a TestHost server as joined players and checks each command's return
 * value and the chat lines it adds. It also checks the command's effects on blocks, inventories,
 * status effects, tension, the config file and a client's sound log. Expected messages come from
 * the mod's language text through TestHost.lang with each %s filled in order. Parse errors and a
 * few fixed replies are compared as literal text. Players joined with true act as operators. Tests
 * that start a client stop it in finally, and tests that change shared config or the config file
 * restore them there.
 */
package com.galvorix.watched;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.content.V21Content;
import com.galvorix.watched.entity.SurfaceWatcherEntity;
import com.galvorix.watched.entity.V21MonsterEntity;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.sound.ModSounds;
import com.galvorix.watched.system.FalseSafetySystem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class CommandsTest {
    // The text of a key with its %s filled, as the player should read it.
    private static String tr(String key, Object... args) {
        String text = TestHost.lang(key);
        // Each argument fills the next %s from the left: "Ran %s: %s" with 1 and "Fog" gives "Ran
        // 1: Fog". Arguments beyond the last %s are dropped.
        for (Object arg : args) text = text.replaceFirst("%s", String.valueOf(arg));
        return text;
    }

    private static List<String> chat(class_3222 player) {
        // Each chat component becomes its plain string, so lines compare directly with translated
        // text.
        return player.chat.stream().map(class_2561::getString).toList();
    }

    // Runs a line, checks its result, and returns the chat lines it added.
    private static List<String> run(MinecraftServer server, class_3222 player, String line, int result) {
        // Lines already in chat are skipped, so only this command's output is returned, and the
        // command's return value must equal result.
        int before = player.chat.size();
        assertEquals(result, server.runCommand(player, line), line);
        return chat(player).subList(before, player.chat.size());
    }

    private static long count(class_3222 player, class_1792 item) {
        // Counts main-inventory slots holding the item, not item amounts. Two items given add 2
        // only when each takes its own slot.
        return Arrays.stream(player.method_31548().main).filter(stack -> stack.method_7909() == item).count();
    }

    private static class_2248 block(class_3218 level, int x, int y, int z) {
        return level.method_8320(new class_2338(x, y, z)).method_26204();
    }

    @Test
    void onlyOperatorsCanRunWfa() {
        MinecraftServer server = TestHost.server();
        class_3222 guest = server.joinPlayer("CmdGuest", false);
        class_3222 op = server.joinPlayer("CmdOp", true);
        // For a non-operator the root command is unknown, returns 0, and the tension argument has
        // no effect.
        assertEquals(List.of("Unknown or incomplete command: wfa<--[HERE]"), run(server, guest, "/wfa", 0));
        assertEquals(1, run(server, guest, "/wfa tension 40", 0).size());
        assertEquals(0, FalseSafetySystem.getTension(guest));
        // The same line run by an operator returns 1 and shows the help text.
        assertEquals(List.of(tr("command.watched_from_afar.help")), run(server, op, "/wfa", 1));
    }

    @Test
    void badLinesAreRefusedAndRunNothing() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdBounds", true);
        // The argument bounds are checked before anything runs: tension at most 100, mechanic at
        // least 1, omen at most 8. Non-integers and unknown or missing subcommands are refused
        // too.
        assertEquals(List.of("Integer must not be more than 100, found 101"), run(server, player, "/wfa tension 101", 0));
        assertEquals(List.of("Integer must not be less than 1, found 0"), run(server, player, "/wfa mechanic 0", 0));
        assertEquals(List.of("Integer must not be more than 8, found 9"), run(server, player, "/wfa omen 9", 0));
        assertEquals(List.of("Expected integer, found 'high'"), run(server, player, "/wfa tension high", 0));
        assertEquals(List.of("Incorrect argument for command: wfa tensions<--[HERE]"), run(server, player, "/wfa tensions", 0));
        assertEquals(List.of("Unknown or incomplete command: wfa mechanic<--[HERE]"), run(server, player, "/wfa mechanic", 0));
        assertEquals(List.of("Unknown or incomplete command: tension<--[HERE]"), run(server, player, "/tension 5", 0));
        // The refused lines left no tension and no status effect behind.
        assertEquals(0, FalseSafetySystem.getTension(player));
        assertTrue(player.statusEffects.isEmpty());
    }

    @Test
    void spawnCommands() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdSpawn", true);
        class_3218 level = player.method_51469();
        // The client starts without the extra tick the client tests use, so its sound log only
        // starts filling from here.
        class_310 client = class_310.start(server, player);
        try {
            assertEquals(List.of("Surface Watcher is observing nearby."), run(server, player, "/wfa spawn surface", 1));
            SurfaceWatcherEntity watcher = (SurfaceWatcherEntity) level.entities().stream()
                    .filter(e -> e instanceof SurfaceWatcherEntity).findFirst().orElseThrow();
            double behind = player.method_23321() - watcher.method_23321(); // facing south: behind is north
            // The watcher lands between 17 and 27 blocks behind.
            assertTrue(behind >= 17 && behind <= 27, "behind " + behind);
            // Clearing the log means only the cave event's own sound is compared.
            client.field_1687.soundLog.clear();
            assertEquals(List.of(tr("command.watched_from_afar.event", "cave")), run(server, player, "/wfa spawn cave", 1));
            assertEquals(List.of(class_3417.field_28085.id().toString()), client.field_1687.soundLog);
            // The realm stalker is refused here with the realm_only message and returns 0.
            assertEquals(List.of(tr("command.watched_from_afar.realm_only")), run(server, player, "/wfa spawn realm_stalker", 0));
            // At y 40 the player is below the ground, so a second surface watcher is refused and
            // the count stays at 1.
            player.method_5814(player.method_23317(), 40.0, player.method_23321());
            assertEquals(List.of("Surface Watcher needs open Overworld terrain."), run(server, player, "/wfa spawn surface", 0));
            assertEquals(1, level.entities().stream().filter(e -> e instanceof SurfaceWatcherEntity).count());
        } finally {
            class_310.stop();
        }
    }

    @Test
    void eventCommandsReachTheClient() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdEvent", true);
        class_310 client = class_310.start(server, player);
        try {
            // The order of Map.of is not fixed, so each event clears the log and is checked on its
            // own. home_fire and cave_chase share one sound.
            Map<String, class_3414> events = Map.of("window", ModSounds.WINDOW_KNOCK, "sleep", class_3417.field_38068,
                    "home_watch", class_3417.field_14541, "home_fire", class_3417.field_38075,
                    "cave_eyes", class_3417.field_38060, "cave_chase", class_3417.field_38075);
            for (Map.Entry<String, class_3414> event : events.entrySet()) {
                client.field_1687.soundLog.clear();
                assertEquals(List.of(tr("command.watched_from_afar.event", event.getKey())), run(server, player, "/wfa event " + event.getKey(), 1));
                assertEquals(List.of(event.getValue().id().toString()), client.field_1687.soundLog, event.getKey());
            }
        } finally {
            class_310.stop();
        }
    }

    @Test
    void houseAndStructureCommands() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdHouse", true);
        class_3218 level = player.method_51469();
        // Facing south from 0,0: the 21 by 17 house stands on the ground 9 ahead (each on the last one's
        // roof), starting 10 blocks west and 1 south, with logs at its corners.
        for (String line : List.of("house plains", "house watcher", "structure watcher_house")) {
            // The height is read again each round because each house raises the ground at that
            // column.
            int y = level.method_8624(class_2902.class_2903.field_13203, 0, 9);
            // The corner spot is checked before the build, so the log found there afterward comes
            // from this line.
            assertTrue(level.method_8320(new class_2338(-10, y + 1, 1)).method_26215());
            // The message is filled with the line's second word, such as "plains" or
            // "watcher_house".
            assertEquals(List.of(tr("command.watched_from_afar.house", line.split(" ")[1])), run(server, player, "/wfa " + line, 1));
            assertEquals(class_2246.field_10431, block(level, -10, y + 1, 1), line);
            // Logs at x -10 and 10 and at z 1 and 17 mark corners 21 wide and 17 long.
            assertEquals(class_2246.field_10431, block(level, 10, y + 1, 17), line);
        }
        for (String line : List.of("house stalker", "house treasure", "structure mansion")) {
            assertEquals(List.of(tr("command.watched_from_afar.realm_only")), run(server, player, "/wfa " + line, 0));
        }
        // With block changes off, the build is refused with house_failed and returns 0. The corner
        // check after it shows nothing was placed.
        WatchedConfig.get().allowBlockChanges = false;
        try {
            int y = level.method_8624(class_2902.class_2903.field_13203, 0, 9);
            assertEquals(List.of(tr("command.watched_from_afar.house_failed")), run(server, player, "/wfa house plains", 0));
            assertTrue(level.method_8320(new class_2338(-10, y + 1, 1)).method_26215());
        } finally {
            WatchedConfig.get().allowBlockChanges = true;
        }
    }

    @Test
    void bookCommandGivesTheRulesBookEachTime() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdBook", true);
        long books = count(player, class_1802.field_8360);
        assertEquals(List.of(tr("command.watched_from_afar.book")), run(server, player, "/wfa book", 1));
        // The second run is not checked for its message, only for the second book it adds.
        run(server, player, "/wfa book", 1);
        assertEquals(books + 2, count(player, class_1802.field_8360));
    }

    @Test
    void eyeAndRelicsCommands() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdEye", true);
        assertEquals(List.of(tr("command.watched_from_afar.eye")), run(server, player, "/wfa eye", 1));
        assertEquals(1, count(player, WatchedFromAfar.SURFACE_EYE));
        // After one run each active relic is held exactly once.
        assertEquals(List.of(tr("command.watched_from_afar.relics")), run(server, player, "/wfa relics", 15));
        for (class_1792 relic : ModItems.ACTIVE_RELICS) assertEquals(1, count(player, relic));
    }

    @Test
    void mechanicAndOmenCommands() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdMechanic", true);
        class_3222 near = server.joinPlayer("CmdMechanicNear", false);
        // The count in the message, 64, is also the command's return value.
        assertEquals(List.of(tr("command.watched_from_afar.mechanics", 64)), run(server, player, "/wfa mechanics", 64));
        // The message is filled with the mechanic's number and its translated name.
        assertEquals(List.of(tr("command.watched_from_afar.mechanic_ran", 1, tr("mechanic.watched_from_afar.1"))), run(server, player, "/wfa mechanic 1", 1));
        assertTrue(player.method_6059(class_1294.field_5925));
        // Running mechanic 1 leaves the player at tension 6.
        assertEquals(6, FalseSafetySystem.getTension(player));
        List<String> omen = run(server, player, "/wfa omen 5", 5);
        // The omen may add lines of its own first; the confirmation is always last.
        assertEquals(tr("command.watched_from_afar.omen_ran", 5), omen.getLast());
        assertTrue(player.method_6059(class_1294.field_38092));
        // The player hears its own cues and omen 8; omen 7 is heard by the player nearby alone.
        run(server, player, "/wfa mechanic 7", 7);
        assertEquals(tr("command.watched_from_afar.omen_ran", 8), run(server, player, "/wfa omen 8", 8).getLast());
        // Exactly two sounds reach the player from mechanic 7 and omen 8.
        assertEquals(List.of(class_3417.field_28085.id().toString(), class_3417.field_38078.id().toString()), player.heard);
        run(server, player, "/wfa omen 7", 7);
        // Omen 7 adds nothing to the player's list; the other player hears its sound instead.
        assertEquals(List.of(class_3417.field_28085.id().toString(), class_3417.field_38078.id().toString()), player.heard);
        assertEquals(class_3417.field_38077.id().toString(), near.heard.getLast());
    }

    @Test
    void v2Commands() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdV2", true);
        // Before any feature has run the status reads 0, 100, 0.
        assertEquals(List.of(tr("command.watched_from_afar.v2_status", 0, 100, 0)), run(server, player, "/wfa v2", 0));
        assertEquals(List.of(tr("story.watched_from_afar.1"), tr("command.watched_from_afar.v2_feature", 41, tr("feature.watched_from_afar.41"))),
                run(server, player, "/wfa v2 feature 41", 41));
        assertEquals(List.of(tr("command.watched_from_afar.v2_status", 1, 100, 1)), run(server, player, "/wfa v2", 1));
        // The arsenal returns 20, and after it each V2 item is held exactly once.
        assertEquals(List.of(tr("command.watched_from_afar.v2_arsenal")), run(server, player, "/wfa v2 arsenal", 20));
        for (class_1792 item : ModItems.V2_ITEMS) assertEquals(1, count(player, item));
    }

    @Test
    void theBanishmentSigilRemovesOnlyManifestations() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdSigil", true);
        class_3218 level = player.method_51469();
        // Two runs of feature 3 add the two entities that, with the zombie, make three class_1588
        // entities.
        run(server, player, "/wfa v2 feature 3", 3);
        run(server, player, "/wfa v2 feature 3", 3);
        class_1642 zombie = new class_1642(class_1299.field_6051, level);
        zombie.method_5814(3.5, 65.0, 3.5);
        level.method_8649(zombie);
        assertEquals(3, level.entities().stream().filter(e -> e instanceof class_1588).count());
        // The item at index 18 of V2_ITEMS is put in the main hand and used. After one tick the
        // zombie is the only class_1588 entity left.
        player.method_6122(class_1268.field_5808, new class_1799(ModItems.V2_ITEMS.get(18)));
        player.useItem(class_1268.field_5808);
        server.tick();
        assertEquals(List.of(zombie), level.entities().stream().filter(e -> e instanceof class_1588).toList());
    }

    @Test
    void contentCommands() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdContent", true);
        class_3218 level = player.method_51469();
        // The status shows 20, 40, 20 and 20, and the command returns their sum: 20 + 40 + 20 + 20
        // = 100.
        assertEquals(List.of(tr("command.watched_from_afar.content_status", 20, 40, 20, 20)), run(server, player, "/wfa content", 100));
        run(server, player, "/wfa content spawn 3", 3);
        assertEquals(1, level.entities().stream().filter(e -> e instanceof V21MonsterEntity).count());
        // The height is read before the build, so y - 1 is the ground level at 0,14 before
        // anything is placed.
        int y = level.method_8624(class_2902.class_2903.field_13203, 0, 14);
        assertEquals(1, run(server, player, "/wfa content build 1", 1).size());
        assertEquals(V21Content.BLOCKS.get(0), block(level, 0, y - 1, 14));
    }

    @Test
    void reloadReadsTheFileAndWritesItBackClamped() throws Exception {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdReload", true);
        Path file = FabricLoader.getInstance().getConfigDir().resolve("watched_from_afar.json");
        // The file's text is kept so finally can write it back and reload it, leaving the next
        // tests the config they started with.
        String original = Files.readString(file);
        try {
            // The written values are all out of range or unknown: an unknown mode, a multiplier
            // above its limit and a minutes value below its limit.
            Files.writeString(file, "{\"difficultyMode\":\"odd\",\"eventFrequencyMultiplier\":9.0,\"homeRecognitionMinutes\":0,\"allowJumpscares\":false}");
            assertEquals(List.of(tr("command.watched_from_afar.reload")), run(server, player, "/wfa reload", 1));
            WatchedConfig.Values values = WatchedConfig.get();
            // Reloading clamps the values: "odd" becomes "standard", 9.0 becomes 4.0 and 0 becomes
            // 1. false is kept, and the missing allowBlockChanges comes back as true.
            assertEquals(List.of("standard", 4.0, 1, false, true), List.of(values.difficultyMode, values.eventFrequencyMultiplier,
                    values.homeRecognitionMinutes, values.allowJumpscares, values.allowBlockChanges));
            // The file is rewritten with the clamped values plus keys that were missing, such as
            // v2MinimumEventSeconds at 210.
            JsonObject written = new Gson().fromJson(Files.readString(file), JsonObject.class);
            assertEquals("standard", written.get("difficultyMode").getAsString());
            assertEquals(4.0, written.get("eventFrequencyMultiplier").getAsDouble());
            assertEquals(1, written.get("homeRecognitionMinutes").getAsInt());
            assertFalse(written.get("allowJumpscares").getAsBoolean());
            assertEquals(210, written.get("v2MinimumEventSeconds").getAsInt());
        } finally {
            Files.writeString(file, original);
            WatchedConfig.load();
        }
    }

    @Test
    void tensionCommands() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("CmdTension", true);
        // A tension query returns the current value as its result, 0 here and 70 after the set.
        assertEquals(List.of(tr("command.watched_from_afar.tension", 0)), run(server, player, "/wfa tension", 0));
        assertEquals(List.of(tr("command.watched_from_afar.tension_set", 70)), run(server, player, "/wfa tension 70", 70));
        assertEquals(70, FalseSafetySystem.getTension(player));
        assertEquals(List.of(tr("command.watched_from_afar.tension", 70)), run(server, player, "/wfa tension", 70));
    }
}
