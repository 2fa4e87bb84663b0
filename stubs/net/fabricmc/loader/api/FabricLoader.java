// Stand-in for the host (Fabric Loader): game folders and the start from fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

/**
 * Fabric Loader's FabricLoader is an interface; this stub is a final class with a single instance.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static boolean mainStarted;
    private static boolean clientStarted;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    // The game folder comes from the system property fabric.gameDir (default "run").
    private Path getGameDir() {
        // Fabric Loader exposes getGameDir publicly; here it is private.
        return Path.of(System.getProperty("fabric.gameDir", "run")).toAbsolutePath();
    }

    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return dir;
    }

    // Harness: runs the "main" entrypoints of every fabric.mod.json on the classpath once, then, for a client, the "client" ones once.
    public static synchronized void launch(boolean client) {
        if (!mainStarted) {
            mainStarted = true;
            for (Object entry : entrypoints("main")) ((ModInitializer) entry).onInitialize();
        }
        if (client && !clientStarted) {
            clientStarted = true;
            for (Object entry : entrypoints("client")) ((ClientModInitializer) entry).onInitializeClient();
        }
    }

    private static List<Object> entrypoints(String key) {
        List<Object> result = new ArrayList<>();
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(key)) continue;
                    for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                        // Fabric Loader also accepts Class::member references and language
                        // adapters; this stub only creates a named class through its no-argument
                        // constructor, so a reference form fails in Class.forName.
                        String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                        result.add(Class.forName(name).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Could not create an entrypoint", error);
        }
        return result;
    }
}
