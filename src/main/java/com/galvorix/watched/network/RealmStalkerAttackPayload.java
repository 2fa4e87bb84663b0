/*
 * A network payload with no fields, identified by "watched_from_afar" / "realm_stalker_attack".
 * With no record components to encode, the codec is built from the shared INSTANCE, so the payload
 * type itself is the whole message.
 */
package com.galvorix.watched.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RealmStalkerAttackPayload() implements class_8710 {

    public static final RealmStalkerAttackPayload INSTANCE = new RealmStalkerAttackPayload();
    public static final class_8710.class_9154<RealmStalkerAttackPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("watched_from_afar", "realm_stalker_attack"));
    public static final class_9139<class_9129, RealmStalkerAttackPayload> CODEC =
            class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
