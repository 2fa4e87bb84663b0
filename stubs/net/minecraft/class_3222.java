// Stand-in for the host (Minecraft 1.21.11): ServerPlayerEntity, written from the mod's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final boolean operator;

    // The uuid comes from the name, as for an offline player, so a respawned player keeps it.
    public class_3222(MinecraftServer server, class_3218 world, String name, boolean operator) {
        super(world, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        this.server = server;
        this.operator = operator;
    }

    public MinecraftServer getServer() { return server; }
    public boolean isOperator() { return operator; }
    public class_3218 method_51469() { return (class_3218) world; }

    public class_2168 getCommandSource() {
        return new class_2168(server, this, operator);
    }
}
