// Stand-in for the host (Minecraft 1.21.11): ServerCommandSource, written from the mod's calls.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final boolean operator;

    public class_2168(MinecraftServer server, class_3222 player, boolean operator) {
        this.server = server;
        this.player = player;
        this.operator = operator;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public boolean isOperator() {
        return operator;
    }

    // getPlayerOrThrow
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    // permissions: an operator's source holds every level, others none
    public class_12099.Permissions method_75037() {
        return class_12099.ofLevel(operator ? 4 : 0);
    }

    // sendFeedback
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here; in Minecraft, true can also relay the feedback to other
        // operators.
        send(feedback.get());
    }

    // sendError
    public void method_9213(class_2561 message) {
        // Sent plain, whereas Minecraft's sendError colours the message red.
        send(message);
    }

    private void send(class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else System.out.println(message);
    }
}
