// Stand-in for the host (Fabric API): client side of play payloads over the integrated connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    // True when a client is connected and the server has a receiver for the type.
    public static boolean canSend(class_8710.class_9154<?> type) {
        return serverPlayer() != null && ServerPlayNetworking.hasReceiver(type);
    }

    // Encodes and decodes through the C2S codec, then runs the server's receiver for that type as the client's player.
    public static void send(class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.playC2S(), payload);
        class_3222 player = serverPlayer();
        if (player != null) ServerPlayNetworking.receive(player, received);
    }

    // Harness: a payload arriving from the server (already decoded) runs the client receiver for its type.
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        class_310 client = class_310.method_1551();
        if (handler == null || client == null) return false;
        handler.receive(payload, new Context(client, client.field_1724));
        return true;
    }

    // Harness: whether a client receiver is registered for the type.
    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    private static class_3222 serverPlayer() {
        class_310 client = class_310.method_1551();
        return client == null ? null : client.field_1724;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client, class_3222 player) {
    }
}
