// Stand-in for the host (Minecraft 1.21.11): CommandManager, builds the dispatcher and runs typed lines.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.server.MinecraftServer;

public class class_2170 {
    private final MinecraftServer server;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(MinecraftServer server) {
        this.server = server;
        // Registration always reports the integrated environment, whereas Fabric passes the
        // dedicated one on a dedicated server, so commands limited to dedicated servers are never
        // registered here.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_5364.INTEGRATED);
    }

    // literal
    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    // argument
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> getDispatcher() {
        return dispatcher;
    }

    public MinecraftServer getServer() {
        return server;
    }

    // Runs a typed line (leading "/" optional); a syntax error goes to the source and gives 0.
    public int execute(class_2168 source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException error) {
            source.method_9213(class_2561.method_43470(error.getMessage()));
            return 0;
        }
    }

    // RegistrationEnvironment
    public enum class_5364 {
        ALL, DEDICATED, INTEGRATED
    }
}
