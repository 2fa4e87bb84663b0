/*
 * A network payload with no fields, identified by "watched_from_afar" / "cave_push". The record
 * has no components, so the codec is built from the shared INSTANCE, and the identifier alone
 * carries the signal.
 */
package com.galvorix.watched.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CavePushPayload() implements class_8710 {

    public static final CavePushPayload INSTANCE = new CavePushPayload();
    public static final class_8710.class_9154<CavePushPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("watched_from_afar", "cave_push"));
    public static final class_9139<class_9129, CavePushPayload> CODEC =
            class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
