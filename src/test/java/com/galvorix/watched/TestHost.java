package com.galvorix.watched;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

/** Starts the mod once per test JVM from fabric.mod.json, with a fresh game folder. */
final class TestHost {
    static final Path GAME_DIR = Path.of(System.getProperty("fabric.gameDir", "target/test-game"));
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
}
