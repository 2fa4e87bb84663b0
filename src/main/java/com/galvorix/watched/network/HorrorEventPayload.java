/*
 * A network payload carrying one int that names a horror event, identified by "watched_from_afar"
 * / "horror_event". Senders pass one of the listed constants, as FalseSafetySystem does with
 * WINDOW_WATCHER, HOME_WATCH, SLEEP_EVENT and WITNESS_CLUE.
 */
package com.galvorix.watched.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record HorrorEventPayload(int event) implements class_8710 {

    public static final int NETHER_STRANGLER = 1;
    public static final int NETHER_SCREAMER = 2;
    public static final int CAVE_EYES = 3;
    public static final int BOTH_NETHER_MONSTERS = 4;
    public static final int HOUSE_TRAP = 5;
    public static final int FALSE_SCREAMER = 6;
    public static final int CAVE_CHASE = 7;
    public static final int HOME_WATCH = 8;
    public static final int HOME_FIRE = 9;
    public static final int AGGRO_SURFACE = 10;
    public static final int AGGRO_CAVE = 11;
    public static final int WINDOW_WATCHER = 12;
    public static final int SLEEP_EVENT = 13;
    public static final int WITNESS_CLUE = 14;
    public static final int SPAWN_SURFACE = 15;
    public static final int SPAWN_CAVE = 16;

    public static final class_8710.class_9154<HorrorEventPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("watched_from_afar", "horror_event"));

    /**
     * The codec writes and reads the single event int through class_9135.field_48550. The record
     * accepts any int, and nothing here limits the value to the constants 1 to 16.
     */
    public static final class_9139<class_9129, HorrorEventPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48550, HorrorEventPayload::event,
                    HorrorEventPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
