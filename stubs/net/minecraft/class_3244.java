// Stand-in for the host (Minecraft 1.21.11): ServerPlayNetworkHandler, a player's connection.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.field_14140 = player;
    }
}
