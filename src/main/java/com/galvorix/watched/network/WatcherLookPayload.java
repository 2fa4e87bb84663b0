/*
 * A network payload carrying one int watcher kind, from SURFACE (0) to SMILE (3). Its identifier
 * path is "watcher_encountered", not a form of the class name.
 */
package com.galvorix.watched.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record WatcherLookPayload(int watcherType) implements class_8710 {

    public static final int SURFACE = 0;
    public static final int CAVE = 1;
    public static final int STRANGLER = 2;
    public static final int SMILE = 3;

    public static final class_8710.class_9154<WatcherLookPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("watched_from_afar", "watcher_encountered"));

    /**
     * The int is encoded the same way as in WatcherAggroPayload. Here 0 and 1 name the same kinds
     * in both records, while 2 and 3 exist only here.
     */
    public static final class_9139<class_9129, WatcherLookPayload> CODEC =
            class_9139.method_56434(class_9135.field_48550, WatcherLookPayload::watcherType, WatcherLookPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
