// Stand-in for the host (Fabric API): server side of play payloads over the integrated connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    // Harness: the payloads each player's client received (by player uuid), as decoded, in order.
    public static final Map<UUID, List<class_8710>> delivered = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    // True when the player's client is connected and has a receiver for the type.
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return isClientOf(player) && ClientPlayNetworking.hasReceiver(type);
    }

    // Encodes and decodes through the S2C codec, then runs the client's receiver (if any) for that type.
    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.playS2C(), payload);
        if (!isClientOf(player)) return;
        delivered.computeIfAbsent(player.method_5667(), id -> new ArrayList<>()).add(received);
        ClientPlayNetworking.receive(received);
    }

    // Harness: a payload arriving from the player's client (already decoded) runs the server receiver for its type.
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler == null) return false;
        handler.receive(payload, new Context(player, player.method_51469().method_8503()));
        return true;
    }

    // Harness: whether a server receiver is registered for the type.
    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    private static boolean isClientOf(class_3222 player) {
        class_310 client = class_310.method_1551();
        return client != null && client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667());
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player, MinecraftServer server) {
    }
}
