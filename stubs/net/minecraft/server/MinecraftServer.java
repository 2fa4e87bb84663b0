// Stand-in for the host (Minecraft 1.21.11): MinecraftServer, the integrated server with its levels, players and tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager;
    // The data of players who left (tags and inventory), by name, given back when they join again.
    private final Map<String, class_3222> leftPlayers = new HashMap<>();
    private int ticks;

    public MinecraftServer() {
        levels.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
        levels.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180));
        commandManager = new class_2170(this);
    }

    public int method_3780() { return ticks; }
    public class_3324 method_3760() { return playerManager; }
    public class_3218 method_30002() { return levels.get(class_1937.field_25179); }
    public Iterable<class_3218> method_3738() { return new ArrayList<>(levels.values()); }
    public class_2170 getCommandManager() { return commandManager; }

    // A level other than the overworld and the nether exists when its dimension file is on the classpath.
    public class_3218 method_3847(class_5321<class_1937> key) {
        class_3218 level = levels.get(key);
        if (level == null && key != null) {
            String file = "data/" + key.method_29177().method_12836() + "/dimension/" + key.method_29177().method_12832() + ".json";
            if (MinecraftServer.class.getClassLoader().getResource(file) != null) {
                level = new class_3218(this, key);
                levels.put(key, level);
            }
        }
        return level;
    }

    // One game tick: the counter, the time of day, the tick listeners, every entity, then the client.
    public void tick() {
        ticks++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 level : method_3738()) level.setTimeOfDay(level.method_8532() + 1);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        for (class_3218 level : method_3738()) level.tickEntities();
        if (class_310.method_1551() != null) class_310.method_1551().tick();
    }

    // Harness: a player joins, standing on the overworld surface at 0.5, 0.5, with the data saved when it left.
    public class_3222 joinPlayer(String name, boolean operator) {
        class_3222 player = placeNew(name, operator);
        class_3222 left = leftPlayers.remove(name);
        if (left != null) {
            left.method_5752().forEach(player::method_5780);
            System.arraycopy(left.method_31548().main, 0, player.method_31548().main, 0, class_1661.MAIN_SIZE);
            player.method_31548().offHand = left.method_31548().offHand;
        }
        playerManager.method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(this, player), payload -> ServerPlayNetworking.send(player, payload), this);
        return player;
    }

    // Harness: the player leaves the game.
    public void leavePlayer(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(this, player), this);
        playerManager.method_14571().remove(player);
        player.method_73183().removeEntity(player);
        leftPlayers.put(player.method_7334().name(), player);
    }

    // Harness: the player comes back as a new player object (same name and uuid, the old one's tags) at the overworld spawn.
    public class_3222 respawnPlayer(class_3222 old) {
        boolean alive = old.method_5805();
        old.method_73183().removeEntity(old);
        class_3222 player = placeNew(old.method_7334().name(), old.isOperator());
        old.method_5752().forEach(player::method_5780);
        List<class_3222> players = playerManager.method_14571();
        int index = players.indexOf(old);
        if (index >= 0) players.set(index, player); else players.add(player);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
        return player;
    }

    // Harness: runs a typed command line as the player.
    public int runCommand(class_3222 player, String line) {
        return commandManager.execute(player.getCommandSource(), line);
    }

    private class_3222 placeNew(String name, boolean operator) {
        class_3218 overworld = method_30002();
        class_3222 player = new class_3222(this, overworld, name, operator);
        int y = overworld.method_8624(class_2902.class_2903.field_13203, 0, 0);
        player.method_5808(0.5, y, 0.5, 0.0F, 0.0F);
        overworld.method_8649(player);
        return player;
    }
}
