/*
 * Registers the mod's sound events as a side effect of class initialisation. Each static field
 * calls the private register(String), which builds an id under "watched_from_afar" and registers a
 * class_3414 made from that id in class_7923.field_41172. The fields therefore fill in declaration
 * order the first time the class is touched.
 */
package com.galvorix.watched.sound;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ModSounds {
    public static final class_3414 DISTANT_STEPS = register("distant_steps");
    public static final class_3414 BREATHING = register("breathing");
    public static final class_3414 WINDOW_KNOCK = register("window_knock");
    public static final class_3414 JAW_CREAK = register("jaw_creak");
    public static final class_3414 REALM_WHISPER = register("realm_whisper");
    public static final class_3414 DOOR_OPEN = register("door_open");
    public static final class_3414 CHASE_START = register("chase_start");
    public static final class_3414 STRUCTURE_APPEAR = register("structure_appear");

    public static final class_3414 DISTORTED_MOVE = register("distorted_move");
    public static final class_3414 INFERNAL_ROAR = register("infernal_roar");

    private ModSounds() {}

    /**
     * The same id serves as the registry key and builds the sound, so the two always match. Each
     * field holds whatever the registration call returns.
     */
    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("watched_from_afar", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    public static void register() {
        // Calling this loads the class, whose static fields register the sounds.
    }
}
