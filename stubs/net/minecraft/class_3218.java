// Stand-in for the host (Minecraft 1.21.11): ServerWorld, a level of the stand-in server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, server, false);
    }

    @Override
    public List<class_3222> method_18456() {
        return method_18766(player -> true);
    }

    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        List<class_3222> players = new ArrayList<>();
        for (class_1657 player : super.method_18456()) {
            if (player instanceof class_3222 serverPlayer && predicate.test(serverPlayer)) players.add(serverPlayer);
        }
        return players;
    }

    // Particles are only logged; returns how many were asked for.
    public int method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particleLog.add(particle.id().toString());
        return count;
    }
}
