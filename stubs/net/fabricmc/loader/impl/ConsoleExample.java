// Stand-in for the host (Minecraft 1.21.11 with Fabric): a console game, one operator player typing commands.
package net.fabricmc.loader.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

// Reads standard input: "/..." runs as the player's command, "tick N" runs N game ticks.
// Prints each chat line (feedback and errors) and action-bar line the player receives.
public final class ConsoleExample {
    private static int chatSeen;
    private static int actionBarSeen;

    public static void main(String[] args) throws IOException {
        FabricLoader.launch(true);
        MinecraftServer server = new MinecraftServer();
        class_3222 player = server.joinPlayer("Player", true);
        class_310.start(server, player);
        print(player);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.startsWith("/")) {
                System.out.println("> " + line);
                server.runCommand(player, line);
            } else if (line.startsWith("tick")) {
                String[] words = line.split(" +");
                int count;
                try {
                    count = words.length == 1 ? 1 : Integer.parseInt(words[1]);
                } catch (NumberFormatException error) {
                    System.out.println("tick needs a number: " + line);
                    continue;
                }
                for (int i = 0; i < count; i++) {
                    server.tick();
                    print(player);
                }
                System.out.println("> ticked " + count);
            } else if (!line.isEmpty()) {
                System.out.println("Unknown line (use /command or tick N): " + line);
            }
            print(player);
        }
    }

    private static void print(class_3222 player) {
        chatSeen = print(player.chat, chatSeen, "");
        actionBarSeen = print(player.actionBar, actionBarSeen, "[action bar] ");
    }

    private static int print(List<class_2561> lines, int seen, String prefix) {
        for (int i = seen; i < lines.size(); i++) System.out.println(prefix + lines.get(i).getString());
        return lines.size();
    }
}
