/*
 * Registers three entity types and one spawn egg per type in static field initializers. register()
 * attaches each type's attribute builder and adds the three eggs to one item group. The eggs
 * reference the type constants, so those fields must stay declared above them, because static
 * fields initialize top to bottom. All three types share the same category and builder chain and
 * differ only in their numbers, plus one extra call on the infernal stalker.
 */
package com.galvorix.watched.entity;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModEntities {
    private static final class_2960 REALM_STALKER_ID = class_2960.method_60655("watched_from_afar", "realm_stalker");
    private static final class_5321<class_1299<?>> REALM_STALKER_KEY = class_5321.method_29179(class_7924.field_41266, REALM_STALKER_ID);

    /**
     * The same key goes to the registry call and to the builder's final method_5905, so changing
     * the id through the constant keeps both in step.
     */
    public static final class_1299<RealmStalkerEntity> REALM_STALKER = class_2378.method_39197(
        class_7923.field_41177,
        REALM_STALKER_KEY,
        class_1299.class_1300.method_5903(RealmStalkerEntity::new, class_1311.field_6302)
            .method_63006()
            .method_17687(1.25F, 2.9F)
            .method_55687(2.48F)
            .method_27299(10)
            .method_72391()
            .method_5905(REALM_STALKER_KEY)
    );

    private static final class_2960 INFERNAL_STALKER_ID = class_2960.method_60655("watched_from_afar", "infernal_stalker");
    private static final class_5321<class_1299<?>> INFERNAL_STALKER_KEY = class_5321.method_29179(class_7924.field_41266, INFERNAL_STALKER_ID);

    /**
     * Matches the realm stalker chain except for the extra method_19947() call and larger numbers.
     */
    public static final class_1299<InfernalStalkerEntity> INFERNAL_STALKER = class_2378.method_39197(
        class_7923.field_41177,
        INFERNAL_STALKER_KEY,
        class_1299.class_1300.method_5903(InfernalStalkerEntity::new, class_1311.field_6302)
            .method_63006()
            .method_19947()
            .method_17687(1.35F, 3.15F)
            .method_55687(2.65F)
            .method_27299(10)
            .method_72391()
            .method_5905(INFERNAL_STALKER_KEY)
    );

    private static final class_2960 SURFACE_WATCHER_ID = class_2960.method_60655("watched_from_afar", "surface_watcher");
    private static final class_5321<class_1299<?>> SURFACE_WATCHER_KEY = class_5321.method_29179(class_7924.field_41266, SURFACE_WATCHER_ID);

    /**
     * Uses 12 instead of 10 for method_27299, with a smaller first size value and a larger second
     * one than the other two types.
     */
    public static final class_1299<SurfaceWatcherEntity> SURFACE_WATCHER = class_2378.method_39197(
        class_7923.field_41177,
        SURFACE_WATCHER_KEY,
        class_1299.class_1300.method_5903(SurfaceWatcherEntity::new, class_1311.field_6302)
            .method_63006()
            .method_17687(0.92F, 3.25F)
            .method_55687(2.92F)
            .method_27299(12)
            .method_72391()
            .method_5905(SURFACE_WATCHER_KEY)
    );

    private static final class_2960 REALM_STALKER_SPAWN_EGG_ID = class_2960.method_60655(
        "watched_from_afar",
        "realm_stalker_spawn_egg"
    );
    private static final class_5321<class_1792> REALM_STALKER_SPAWN_EGG_KEY = class_5321.method_29179(class_7924.field_41197, REALM_STALKER_SPAWN_EGG_ID);

    /**
     * Built inline with the same steps spawnEgg() performs for the other two eggs. The egg's key
     * is passed both to the registry and to the item settings.
     */
    public static final class_1792 REALM_STALKER_SPAWN_EGG = class_2378.method_39197(
        class_7923.field_41178,
        REALM_STALKER_SPAWN_EGG_KEY,
        new class_1826(new class_1792.class_1793().method_63686(REALM_STALKER_SPAWN_EGG_KEY).method_72499(REALM_STALKER))
    );

    /**
     * Calling a static method declared further down is valid here. Only the entity type fields it
     * receives must already be initialized above.
     */
    public static final class_1792 INFERNAL_STALKER_SPAWN_EGG = spawnEgg("infernal_stalker_spawn_egg", INFERNAL_STALKER);
    public static final class_1792 SURFACE_WATCHER_SPAWN_EGG = spawnEgg("surface_watcher_spawn_egg", SURFACE_WATCHER);

    private ModEntities() {
    }

    /**
     * Calling this also loads the class, which registers the types and eggs through the static
     * fields first. The listener adds the eggs in realm, infernal, surface order whenever that
     * group's entries are built.
     */
    public static void register() {
        FabricDefaultAttributeRegistry.register(REALM_STALKER, RealmStalkerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(INFERNAL_STALKER, InfernalStalkerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SURFACE_WATCHER, SurfaceWatcherEntity.createAttributes());

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40205).register(entries -> {
            entries.method_45421(REALM_STALKER_SPAWN_EGG);
            entries.method_45421(INFERNAL_STALKER_SPAWN_EGG);
            entries.method_45421(SURFACE_WATCHER_SPAWN_EGG);
        });
    }

    /**
     * The bounded wildcard lets every entity type here share one helper. The namespace is fixed to
     * watched_from_afar.
     */
    private static class_1792 spawnEgg(String path, class_1299<? extends class_1308> type) {
        class_2960 id = class_2960.method_60655("watched_from_afar", path);
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);
        return class_2378.method_39197(
            class_7923.field_41178,
            key,
            new class_1826(new class_1792.class_1793().method_63686(key).method_72499(type))
        );
    }
}
