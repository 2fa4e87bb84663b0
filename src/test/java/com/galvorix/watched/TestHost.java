package com.galvorix.watched;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import com.galvorix.watched.network.HorrorEventPayload;
import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Starts the mod once per test JVM from fabric.mod.json, with a fresh game folder; and what the tests share. */
final class TestHost {
    static final Path GAME_DIR = Path.of(System.getProperty("fabric.gameDir", "target/test-game"));
    @SuppressWarnings("unchecked")
    private static final Map<String, String> LANG = new Gson().fromJson(new InputStreamReader(
            TestHost.class.getResourceAsStream("/assets/watched_from_afar/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);
    private static boolean started;

    private TestHost() {
    }

    static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            Path config = GAME_DIR.resolve("config");
            if (Files.exists(config)) {
                try (Stream<Path> files = Files.walk(config)) {
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
            Files.createDirectories(GAME_DIR);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        FabricLoader.launch(true);
    }

    /** A new server with the mod started. */
    static MinecraftServer server() {
        start();
        return new MinecraftServer();
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Ticks until done holds and returns how many ticks that took; fails after max. */
    static int tickUntil(MinecraftServer server, int max, BooleanSupplier done) {
        for (int i = 1; i <= max; i++) {
            server.tick();
            if (done.getAsBoolean()) return i;
        }
        return fail("not within " + max + " ticks");
    }

    /** Puts the player on the block x, y, z, facing south. */
    static class_3222 at(class_3222 player, double x, double y, double z) {
        player.method_5808(x + 0.5, y, z + 0.5, 0.0F, 0.0F);
        return player;
    }

    /** The horror events the player's client has received, in order. */
    static List<Integer> horrors(class_3222 player) {
        return ServerPlayNetworking.delivered.getOrDefault(player.method_5667(), List.of()).stream()
                .filter(HorrorEventPayload.class::isInstance).map(p -> ((HorrorEventPayload) p).event()).toList();
    }

    /** The mod's English text for a key, which must have one. */
    static String lang(String key) {
        assertNotNull(LANG.get(key), key);
        return LANG.get(key);
    }
}
