/*
 * A network payload with no fields, identified by the pair "watched_from_afar" /
 * "request_rules_book". Because the record has no components, its codec is built from the shared
 * INSTANCE alone, so the identifier is the whole message.
 */
package com.galvorix.watched.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BookRequestPayload() implements class_8710 {

    public static final BookRequestPayload INSTANCE = new BookRequestPayload();
    public static final class_8710.class_9154<BookRequestPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("watched_from_afar", "request_rules_book"));
    public static final class_9139<class_9129, BookRequestPayload> CODEC =
            class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
