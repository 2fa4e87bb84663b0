/*
 * A network payload carrying one int that tags a watcher kind, SURFACE (0) or CAVE (1). It is
 * identified by "watched_from_afar" / "watcher_aggro".
 */
package com.galvorix.watched.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record WatcherAggroPayload(int watcherType) implements class_8710 {

    public static final int SURFACE = 0;
    public static final int CAVE = 1;

    public static final class_8710.class_9154<WatcherAggroPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("watched_from_afar", "watcher_aggro"));
    /**
     * The single int goes through class_9135.field_48550, and no check limits it to 0 or 1.
     */
    public static final class_9139<class_9129, WatcherAggroPayload> CODEC =
            class_9139.method_56434(class_9135.field_48550, WatcherAggroPayload::watcherType, WatcherAggroPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
