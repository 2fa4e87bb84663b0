/*
 * Drives the mod's client side against a TestHost server and checks what the client recorded. Each
 * test joins a player, starts a client with class_310.start and advances the server with tick. It
 * then reads the client's sound log, the HUD textures and fills of the last frame, or the world
 * vertices of the last render. Horror and attack payloads go out through ServerPlayNetworking, and
 * their overlays and sounds are followed tick by tick. Cave tests carve a corridor underground and
 * check where the cave_watcher figure is drawn. Every test that starts a client stops it in
 * finally, and changed config values are put back there too.
 */
package com.galvorix.watched;

import static com.galvorix.watched.TestHost.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvorix.watched.config.WatchedConfig;
import com.galvorix.watched.entity.ModEntities;
import com.galvorix.watched.entity.V21Entities;
import com.galvorix.watched.network.HorrorEventPayload;
import com.galvorix.watched.network.WatcherAttackPayload;
import com.galvorix.watched.sound.ModSounds;
import com.galvorix.watched.system.FalseSafetySystem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_10034;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_4588;
import net.minecraft.class_4606;
import net.minecraft.class_583;
import net.minecraft.class_922;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * Sound logs hold identifiers as text, so expected sounds are turned into the same string form
     * before comparing.
     */
    private static String id(class_3414 sound) {
        return sound.id().toString();
    }

    private static String name(class_2960 texture) {
        String path = texture.method_12832();
        // Keeps the part after the last slash and drops the last four characters, the extension:
        // "textures/entity/cave_eyes.png" gives "cave_eyes.png", then "cave_eyes".
        return path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
    }

    // The client of the player, after its first tick in the level.
    private static class_310 client(MinecraftServer server, class_3222 player) {
        class_310 client = class_310.start(server, player);
        // Test timings count this tick. In the startup test it is tick 1, then 58 more make 59,
        // and the next tick is the 60th.
        server.tick();
        return client;
    }

    // A 5-wide corridor deep underground (y 30 to 34, surface at 65); the player stands in its middle facing south.
    private static class_3222 inCave(MinecraftServer server, String name) {
        // The true flag joins the player as an operator, which the /wfa spawn cave test needs.
        class_3222 player = server.joinPlayer(name, true);
        for (int x = -2; x <= 2; x++) {
            for (int y = 30; y <= 34; y++) {
                for (int z = -8; z <= 8; z++) {
                    // The same block state goes into every position of the 5 by 5 by 17 box, from
                    // x -2 to 2, y 30 to 34 and z -8 to 8.
                    server.method_30002().method_8501(new class_2338(x, y, z), class_2246.field_10124.method_9564());
                }
            }
        }
        // The player stands at a block centre on the corridor's lowest layer, with yaw and pitch
        // at 0.
        player.method_5808(0.5, 30, 0.5, 0.0F, 0.0F);
        return player;
    }

    // The world vertices a new frame draws with the texture.
    private static List<class_4588.Vertex> drawn(class_310 client, String texture) {
        // A fresh frame is rendered first, so the vertices reflect the current state and not an
        // older frame. One drawn quad gives 4 vertices.
        client.renderFrame();
        return client.lastWorldRender.vertices().stream().filter(v -> name(v.layer.texture()).equals(texture)).toList();
    }

    @Test
    void startupSoundPlaysSixtyTicksIntoTheLevel() {
        MinecraftServer server = TestHost.server();
        class_310 client = client(server, server.joinPlayer("ClientStartup", false));
        try {
            // After the tick in client(), 58 more ticks make 59, one short of the startup sound.
            tick(server, 58);
            assertFalse(client.field_1687.soundLog.contains(id(class_3417.field_14664)));
            server.tick();
            // The log must hold exactly this one sound, so nothing else played before it.
            assertEquals(List.of(id(class_3417.field_14664)), client.field_1687.soundLog);
        } finally {
            class_310.stop();
        }
    }

    @Test
    void horrorEventsStartTheirJumpscareAndSounds() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ClientHorror", false);
        class_310 client = client(server, player);
        WatchedConfig.Values config = WatchedConfig.get();
        try {
            // After 61 ticks the startup sound is already logged, so it falls before the first
            // row's before index and is not counted for event 1.
            tick(server, 60);
            // event, textures shown, overlay length, sounds played meanwhile
            Object[][] table = {
                {1, "nether_strangler", 72, List.of(class_3417.field_38075)},
                {2, "nether_screamer", 52, List.of(class_3417.field_14958, class_3417.field_38064)},
                {3, "cave_eyes", 42, List.of(class_3417.field_38060)},
                {4, "nether_screamer,nether_strangler", 64, List.of(class_3417.field_38068)},
                {5, "cave_eyes", 68, List.of(class_3417.field_38830)},
                {6, "nether_screamer", 14, List.of(class_3417.field_14967)},
                // on the surface the chase ends at once with its closing sound
                {7, "cave_watcher", 28, List.of(class_3417.field_38075, class_3417.field_14879)},
                {8, "", 0, List.of(class_3417.field_14541)},
                {9, "cave_eyes", 46, List.of(class_3417.field_38075)},
                {10, "", 0, List.of(class_3417.field_38075)},
                {11, "cave_watcher", 20, List.of(class_3417.field_38075)},
                {12, "", 0, List.of(ModSounds.WINDOW_KNOCK)},
                {13, "cave_eyes", 22, List.of(class_3417.field_38068)},
                {14, "", 0, List.of(class_3417.field_14664)},
                {15, "", 0, List.of(ModSounds.WINDOW_KNOCK)},
                {16, "", 0, List.of(class_3417.field_28085)},
            };
            // For each row the payload is sent and a frame is rendered to begin the overlay. The
            // server then ticks while any HUD texture remains, collecting texture names and
            // counting ticks.
            for (Object[] row : table) {
                List<String> sounds = client.field_1687.soundLog;
                int before = sounds.size();
                ServerPlayNetworking.send(player, new HorrorEventPayload((int) row[0]));
                client.renderFrame();
                // A TreeSet keeps the names unique and sorted, so the joined string is fixed;
                // event 4 gives "nether_screamer,nether_strangler".
                TreeSet<String> seen = new TreeSet<>();
                int frames = 0;
                // The cap of 100 makes an overlay that never clears fail the count instead of
                // hanging. Rows that draw nothing end at 0 frames.
                for (; !client.lastHud.textures.isEmpty() && frames < 100; frames++) {
                    client.lastHud.textures.forEach(texture -> seen.add(name(texture.texture())));
                    server.tick();
                }
                assertEquals(row[1], String.join(",", seen), "event " + row[0]);
                assertEquals(row[2], frames, "event " + row[0]);
                // Only the sounds added since this row's event are compared, so sounds from
                // earlier rows never count.
                assertEquals(((List<?>) row[3]).stream().map(s -> id((class_3414) s)).toList(), sounds.subList(before, sounds.size()), "event " + row[0]);
            }

            // With jumpscares off the event still runs its timer and sound, but nothing is drawn.
            config.allowJumpscares = false;
            // Event 3 shows cave_eyes for 42 ticks when jumpscares are on.
            ServerPlayNetworking.send(player, new HorrorEventPayload(3));
            client.renderFrame();
            assertTrue(client.lastHud.textures.isEmpty() && client.lastHud.fills.isEmpty());
            assertEquals(id(class_3417.field_38060), client.field_1687.soundLog.getLast());
            // These 42 ticks match event 3's overlay length. Drawing nothing after jumpscares are
            // turned back on shows the timer ran out while hidden and the overlay does not pick up
            // again.
            tick(server, 42);
            config.allowJumpscares = true;
            client.renderFrame();
            assertTrue(client.lastHud.textures.isEmpty());
        } finally {
            // The config object from WatchedConfig.get() is shared, so a failing assertion must
            // not leave jumpscares off for later tests.
            config.allowJumpscares = true;
            class_310.stop();
        }
    }

    @Test
    void watcherAttackPayloadStartsTheAttack() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ClientAttack", false);
        class_310 client = client(server, player);
        try {
            ServerPlayNetworking.send(player, WatcherAttackPayload.INSTANCE);
            // One tick delivers the payload and plays the first sound. After 79 more, 80 ticks in,
            // the second sound is the latest one logged.
            server.tick();
            assertEquals(id(class_3417.field_38075), client.field_1687.soundLog.getLast());
            tick(server, 79);
            assertEquals(id(class_3417.field_38064), client.field_1687.soundLog.getLast());
        } finally {
            class_310.stop();
        }
    }

    @Test
    void caveChaseEventsBringTheFigureUntilThePlayerLeavesTheDepth() {
        MinecraftServer server = TestHost.server();
        class_3222 player = inCave(server, "ClientChase");
        class_310 client = client(server, player);
        try {
            // Events 7 and 11 must each bring the figure one tick after the payload, drawn as a
            // single quad.
            for (int event : new int[] {7, 11}) {
                ServerPlayNetworking.send(player, new HorrorEventPayload(event));
                server.tick();
                assertEquals(id(class_3417.field_38077), client.field_1687.soundLog.getLast());
                assertEquals(4, drawn(client, "cave_watcher").size(), "event " + event);
            }
            // Raising the player to y 65, the surface, ends the chase on the next tick with the
            // closing sound, and the figure is no longer drawn.
            player.method_5808(0.5, 65, 0.5, 0.0F, 0.0F);
            server.tick();
            assertEquals(id(class_3417.field_14879), client.field_1687.soundLog.getLast());
            assertTrue(drawn(client, "cave_watcher").isEmpty());
        } finally {
            class_310.stop();
        }
    }

    @Test
    void caveFigureComesBehindAStillPlayerMarksWallsPushesAndReportsWhenSeen() {
        MinecraftServer server = TestHost.server();
        class_3222 player = inCave(server, "ClientCave");
        WatchedConfig.Values config = WatchedConfig.get();
        // The original values are saved here and restored in finally.
        double frequency = config.eventFrequencyMultiplier;
        double chance = config.rareAggressionChance;
        config.eventFrequencyMultiplier = 4.0;
        // A chance of 1.0 takes the aggression path every time it is rolled, so the aggro request
        // at the end always happens.
        config.rareAggressionChance = 1.0;
        class_310 client = client(server, player);
        try {
            // Counting starts at 1 for the tick client() already ran. Each loop test renders a
            // frame, and 600 ticks is the search budget.
            int ticks = 1;
            for (; drawn(client, "cave_watcher").isEmpty() && ticks < 600; ticks++) {
                server.tick();
            }
            // A still player gets the figure directly behind, after 160 still ticks at least.
            assertTrue(ticks > 160, "ticks " + ticks);
            List<class_4588.Vertex> figure = drawn(client, "cave_watcher");
            assertEquals(4, figure.size());
            // A negative z lies behind a player facing south, which is toward positive z.
            assertTrue(figure.get(0).z < -2.0F && figure.get(0).z > -6.0F, "z " + figure.get(0).z);

            // Eye marks come on the walls near the player; each drawn mark is a quad.
            tick(server, 31);
            int marks = drawn(client, "cave_eyes").size();
            // Each mark is a quad, so the vertex count is a multiple of 4; at most 16 means at
            // most four marks.
            assertTrue(marks > 0 && marks <= 16 && marks % 4 == 0, "eye mark vertices " + marks);
            // Stone where the player's eyes are hides the figure and every mark.
            class_2338 eyes = class_2338.method_49638(player.method_33571());
            server.method_30002().method_8501(eyes, class_2246.field_10340.method_9564());
            assertTrue(drawn(client, "cave_watcher").isEmpty() && drawn(client, "cave_eyes").isEmpty());
            // The eye block is set back to the corridor's block state before the next tick, so
            // later steps run in the open corridor again.
            server.method_30002().method_8501(eyes, class_2246.field_10124.method_9564());
            // The figure behind sends the cave push 32 ticks after it came.
            assertEquals(class_243.field_1353, player.method_18798());
            server.tick();
            assertEquals(0.13, player.method_18798().field_1351, 1e-9, "cave push");

            // Turned to face it, the player notices it in 3 ticks: encounter 1 and an aggro request.
            figure = drawn(client, "cave_watcher");
            // The midpoint of the first two vertices gives the figure's horizontal centre.
            // atan2(-dx, dz) in degrees turns it into a yaw: a figure straight behind at dx 0 and
            // dz -4 gives 180 (or -180), facing north.
            double dx = (figure.get(0).x + figure.get(1).x) / 2;
            double dz = (figure.get(0).z + figure.get(1).z) / 2;
            player.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
            FalseSafetySystem.setTension(player, 80);
            server.tick();
            server.tick();
            // The tag is still missing after the second tick and is there after the third, which
            // pins the noticing time at 3 ticks.
            assertFalse(player.method_5752().contains("watched_from_afar_eye_encounters_2"));
            server.tick();
            assertTrue(player.method_5752().contains("watched_from_afar_eye_encounters_2"));
            assertTrue(drawn(client, "cave_watcher").isEmpty());
            // The server's answer to the aggro request: horror 11, the cave chase.
            client.renderFrame();
            // A fresh HUD frame is rendered so the chase overlay, sent in reply to the aggro
            // request, can be read.
            assertEquals("cave_watcher", name(client.lastHud.textures.getFirst().texture()));
        } finally {
            config.eventFrequencyMultiplier = frequency;
            config.rareAggressionChance = chance;
            class_310.stop();
        }
    }

    @Test
    void wfaSpawnCaveLeavesTheFigureBehindAStillPlayer() {
        MinecraftServer server = TestHost.server();
        class_3222 player = inCave(server, "ClientSpawnCave");
        class_310 client = client(server, player);
        try {
            // The command reports 1 and the figure is drawn without any tick in between. It is
            // still drawn after 100 ticks with the player standing still.
            assertEquals(1, server.runCommand(player, "/wfa spawn cave"));
            assertEquals(4, drawn(client, "cave_watcher").size());
            tick(server, 100);
            assertEquals(4, drawn(client, "cave_watcher").size());
        } finally {
            class_310.stop();
        }
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void everyEntityTypeGetsItsRendererModelAndTexture() {
        MinecraftServer server = TestHost.server();
        List<class_1299<?>> types = new ArrayList<>(List.of(ModEntities.SURFACE_WATCHER, ModEntities.REALM_STALKER, ModEntities.INFERNAL_STALKER));
        // The expected texture string has 3 letters for the named types and 20 for this list.
        types.addAll(V21Entities.MONSTERS);
        // S surface watcher, R realm stalker, I infernal stalker texture; then the V2.1 variants 0 to 19.
        String textures = "";
        for (class_1299<?> type : types) {
            // Baking the model finds its named parts (head, jaw, neck, calves) or fails.
            class_922 renderer = (class_922) EntityRendererRegistry.create(type);
            class_1297 entity = type.method_5883(server.method_30002(), class_3730.field_16462);
            entity.method_5808(3.0, 70.0, -2.0, 0.0F, 0.0F);
            // The sideways velocity makes the entity count as moving, so the animated right_arm
            // gets a non-zero rotation.
            entity.method_18800(0.2, 0.0, 0.0);
            // An age of 37 and a partial tick of 0.5 must give 37.5 in the state's field_53328,
            // and x must follow the entity's position of 3.0.
            entity.field_6012 = 37;
            class_10034 state = (class_10034) renderer.renderState(entity, 0.5F);
            assertEquals(37.5F, state.field_53328);
            assertEquals(3.0, state.x);
            class_583 model = renderer.method_4038();
            model.method_17087(state);
            assertTrue(model.method_63512().method_32086("right_arm").field_3654 != 0.0F, type.toString());
            String texture = name(renderer.method_3885(state));
            // A texture name starting with "surface" gives S, one ending in "infernal" gives I,
            // and any other gives R.
            textures += texture.startsWith("surface") ? "S" : texture.endsWith("infernal") ? "I" : "R";
            // Only the realm stalker has a feature layer, and that layer draws realm_stalker_eyes.
            assertEquals(type == ModEntities.REALM_STALKER ? List.of("realm_stalker_eyes") : List.of(),
                    renderer.features().stream().map(layer -> name(((class_4606) layer).method_23193().texture())).toList());
        }
        assertEquals("SRI" + "RSSRSSRSSRSSRSSRSSII", textures);

        // The realm stalker's jaw opens and its calves bend opposite each other as it walks.
        class_922 renderer = (class_922) EntityRendererRegistry.create(ModEntities.REALM_STALKER);
        class_1297 stalker = ModEntities.REALM_STALKER.method_5883(server.method_30002(), class_3730.field_16462);
        stalker.method_18800(0.2, 0.0, 0.0);
        stalker.field_6012 = 5;
        // Here the partial tick is 0.0 with an age of 5, and the thresholds below are checked
        // against that pose.
        renderer.method_4038().method_17087(renderer.renderState(stalker, 0.0F));
        var root = renderer.method_4038().method_63512();
        assertTrue(root.method_32086("head").method_32086("jaw").field_3654 > 0.12F);
        assertTrue(root.method_32086("right_leg").method_32086("calf").field_3654 > 0.42F);
        // The right calf's rotation is above 0.42 and the left one's is below it, so the two bend
        // in opposite directions.
        assertTrue(root.method_32086("left_leg").method_32086("calf").field_3654 < 0.42F);
    }
}
