/*
 * Registers the mod's fifty items in the game's item registry and adds them to a creative tab.
 * Each static item field calls register or registerV2 while the class initializes, in source
 * order. Both methods build item properties under a watched_from_afar id and wrap them in
 * RelicItem or V2ArtifactItem, numbering each item by how many items REGISTERED already holds. The
 * list constants are then built from those fields. Calling register() first forces that
 * initialization, so every item exists before the tab is registered; the tab is filled from these
 * lists plus content held by other classes.
 */
package com.galvorix.watched.item;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.content.V21Content;
import com.galvorix.watched.entity.ModEntities;
import com.galvorix.watched.entity.V21Entities;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModItems {
    /**
     * Keyed by item name and kept in insertion order. It must be declared above the item fields,
     * because static initializers run top to bottom and the first register call reads its size.
     * That size is also the counter for the numbers passed to RelicItem and V2ArtifactItem.
     */
    private static final Map<String, class_1792> REGISTERED = new LinkedHashMap<>();

    /**
     * REGISTERED is empty here, so this relic gets mechanic 0 + 1 = 1. Each later relic gets one
     * more, in source order, so moving or inserting a line renumbers every relic after it.
     */
    public static final class_1792 WHITE_HOT_EYE = register("white_hot_eye", 16, class_1814.field_8904, true);
    public static final class_1792 REALM_SHARD = register("realm_shard", 64, class_1814.field_8903, false);
    public static final class_1792 BLACK_BONE = register("black_bone", 64, class_1814.field_8906, false);
    public static final class_1792 STALKER_TOOTH = register("stalker_tooth", 64, class_1814.field_8907, false);
    public static final class_1792 ASH_CLOTH = register("ash_cloth", 64, class_1814.field_8906, false);
    public static final class_1792 CORRUPTED_DIAMOND = register("corrupted_diamond", 16, class_1814.field_8903, true);
    public static final class_1792 ECHO_COMPASS = register("echo_compass", 1, class_1814.field_8903, false);

    public static final class_1792 RITUAL_CHALK = register("ritual_chalk", 32, class_1814.field_8907, false);
    public static final class_1792 WATCHER_LENS = register("watcher_lens", 16, class_1814.field_8903, false);
    public static final class_1792 CAVE_EYE_FRAGMENT = register("cave_eye_fragment", 64, class_1814.field_8907, false);
    public static final class_1792 STRANGLER_FIBER = register("strangler_fiber", 64, class_1814.field_8907, false);
    public static final class_1792 SMILE_MASK_SHARD = register("smile_mask_shard", 64, class_1814.field_8907, false);
    public static final class_1792 DARK_HEART = register("dark_heart", 16, class_1814.field_8904, true);

    public static final class_1792 REALM_KEY = register("realm_key", 1, class_1814.field_8904, true);
    public static final class_1792 BURNT_JOURNAL = register("burnt_journal", 1, class_1814.field_8907, false);
    public static final class_1792 SILENT_BELL = register("silent_bell", 16, class_1814.field_8903, false);
    public static final class_1792 VOID_CANDLE = register("void_candle", 64, class_1814.field_8907, false);
    public static final class_1792 BLACKENED_APPLE = register("blackened_apple", 16, class_1814.field_8907, false);
    public static final class_1792 REALM_DUST = register("realm_dust", 64, class_1814.field_8906, false);
    public static final class_1792 OBSIDIAN_CHARM = register("obsidian_charm", 1, class_1814.field_8903, true);
    public static final class_1792 SOUL_THREAD = register("soul_thread", 64, class_1814.field_8906, false);

    public static final class_1792 CRACKED_WATCH = register("cracked_watch", 1, class_1814.field_8903, false);
    public static final class_1792 COLD_EMBER = register("cold_ember", 64, class_1814.field_8907, false);
    public static final class_1792 WATCHER_TOKEN = register("watcher_token", 64, class_1814.field_8907, false);
    public static final class_1792 CURSED_COIN = register("cursed_coin", 64, class_1814.field_8907, false);
    public static final class_1792 DARK_ROSE = register("dark_rose", 16, class_1814.field_8903, false);
    public static final class_1792 WHISPER_BOTTLE = register("whisper_bottle", 16, class_1814.field_8903, false);
    public static final class_1792 NIGHT_RESIN = register("night_resin", 64, class_1814.field_8906, false);
    public static final class_1792 STALKER_CLAW = register("stalker_claw", 64, class_1814.field_8903, false);

    /**
     * Thirtieth register call, so mechanic 30; registerV2 relies on exactly these 30 relics coming
     * before it.
     */
    public static final class_1792 REALM_MAP_FRAGMENT = register("realm_map_fragment", 16, class_1814.field_8903, false);

    // 20 shadow artifact tools
    public static final class_1792 SPECTRAL_CAMERA = registerV2("spectral_camera", 1, class_1814.field_8903, false);
    /**
     * SPECTRAL_CAMERA above saw 30 entries and got artifact 30 − 29 = 1; this one sees 31 and gets
     * 2, and so on up to REALM_SEAL with 20.
     */
    public static final class_1792 WATCHER_FLASHLIGHT = registerV2("watcher_flashlight", 1, class_1814.field_8907, false);
    public static final class_1792 PRESENCE_DETECTOR = registerV2("presence_detector", 1, class_1814.field_8903, false);
    public static final class_1792 DEAD_RADIO = registerV2("dead_radio", 1, class_1814.field_8903, false);
    public static final class_1792 MIRROR_SHARD = registerV2("mirror_shard", 16, class_1814.field_8907, false);
    public static final class_1792 SALT_POUCH = registerV2("salt_pouch", 16, class_1814.field_8906, false);
    public static final class_1792 SEALING_CHALK = registerV2("sealing_chalk", 32, class_1814.field_8907, false);
    public static final class_1792 DREAM_TOTEM = registerV2("dream_totem", 1, class_1814.field_8903, true);
    public static final class_1792 SHADOW_TRAP = registerV2("shadow_trap", 8, class_1814.field_8903, false);
    public static final class_1792 WARNING_BELL = registerV2("warning_bell", 1, class_1814.field_8907, false);
    public static final class_1792 STALKER_MASK = registerV2("stalker_mask", 1, class_1814.field_8904, true);
    public static final class_1792 INVESTIGATOR_COAT = registerV2("investigator_coat", 1, class_1814.field_8903, false);
    public static final class_1792 CURSED_PLATE = registerV2("cursed_plate", 1, class_1814.field_8904, true);
    public static final class_1792 BLACK_BONE_KNIFE = registerV2("black_bone_knife", 1, class_1814.field_8903, false);
    public static final class_1792 HUNTER_CROSSBOW = registerV2("hunter_crossbow", 1, class_1814.field_8904, false);
    public static final class_1792 WARD_AMULET = registerV2("ward_amulet", 1, class_1814.field_8904, true);
    public static final class_1792 DUSK_TONIC = registerV2("dusk_tonic", 8, class_1814.field_8907, false);
    public static final class_1792 SUMMONING_SIGIL = registerV2("summoning_sigil", 8, class_1814.field_8904, true);
    public static final class_1792 BANISHMENT_SIGIL = registerV2("banishment_sigil", 8, class_1814.field_8904, true);
    /**
     * This is the last registration, and the list fields below read the finished fields. ALL_ITEMS
     * therefore copies all 50 items, relics first, in registration order; an item registered after
     * it would be missing from ALL_ITEMS.
     */
    public static final class_1792 REALM_SEAL = registerV2("realm_seal", 1, class_1814.field_8904, true);

    /** All items registered by this class. */
    public static final List<class_1792> ALL_ITEMS = List.copyOf(REGISTERED.values());

    /** Relics shown in the creative tab. */
    public static final List<class_1792> ACTIVE_RELICS = List.of(
            WHITE_HOT_EYE, REALM_SHARD, BLACK_BONE, ECHO_COMPASS, RITUAL_CHALK,
            WATCHER_LENS, DARK_HEART, REALM_KEY, BURNT_JOURNAL, SILENT_BELL,
            VOID_CANDLE, OBSIDIAN_CHARM, CRACKED_WATCH, WHISPER_BOTTLE, REALM_MAP_FRAGMENT);

    /** Full loot pool. */
    public static final List<class_1792> LOOT_POOL = List.of(
            REALM_SHARD, BLACK_BONE, RITUAL_CHALK, WATCHER_LENS, BURNT_JOURNAL,
            SILENT_BELL, VOID_CANDLE, OBSIDIAN_CHARM, CRACKED_WATCH, WHISPER_BOTTLE,
            REALM_MAP_FRAGMENT, SPECTRAL_CAMERA, WATCHER_FLASHLIGHT, PRESENCE_DETECTOR, DEAD_RADIO,
            MIRROR_SHARD, SALT_POUCH, SEALING_CHALK, DREAM_TOTEM, SHADOW_TRAP, WARNING_BELL,
            STALKER_MASK, INVESTIGATOR_COAT, CURSED_PLATE, BLACK_BONE_KNIFE, HUNTER_CROSSBOW,
            WARD_AMULET, DUSK_TONIC, SUMMONING_SIGIL, BANISHMENT_SIGIL, REALM_SEAL);

    /** The V2 shadow artifact tool items (20). */
    public static final List<class_1792> V2_ITEMS = List.of(
            SPECTRAL_CAMERA, WATCHER_FLASHLIGHT, PRESENCE_DETECTOR, DEAD_RADIO, MIRROR_SHARD,
            SALT_POUCH, SEALING_CHALK, DREAM_TOTEM, SHADOW_TRAP, WARNING_BELL,
            STALKER_MASK, INVESTIGATOR_COAT, CURSED_PLATE, BLACK_BONE_KNIFE, HUNTER_CROSSBOW,
            WARD_AMULET, DUSK_TONIC, SUMMONING_SIGIL, BANISHMENT_SIGIL, REALM_SEAL);

    /**
     * Builds an item under watched_from_afar:name with the given stack size and rarity, registers
     * it as a RelicItem, and records it in REGISTERED. The field receives the instance that the
     * registry holds.
     */
    private static class_1792 register(String name, int stackSize, class_1814 rarity, boolean fireResistant) {
        class_2960 id = class_2960.method_60655("watched_from_afar", name);
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);

        // The properties carry the same registry key that is passed to the registry call below, so
        // both come from one id.
        class_1792.class_1793 props = new class_1792.class_1793()
                .method_63686(key)
                .method_7889(stackSize)
                .method_7894(rarity);
        if (fireResistant) {
            props.method_24359();
        }

        // Relic mechanic ids start at 1, in registration order
        class_1792 item = class_2378.method_39197(class_7923.field_41178, key,
                new RelicItem(props, REGISTERED.size() + 1));
        // Recording the item only after it is built means the next call sees a size one larger,
        // which is what advances the numbering. A name already present would be replaced without
        // growing the map.
        REGISTERED.put(name, item);
        return item;
    }

    /**
     * Follows the same steps as register, but wraps the properties in V2ArtifactItem and subtracts
     * 29 from the relic count. With 30 relics recorded, the first artifact gets number 1; if this
     * ran with fewer relics recorded, the numbers would be zero or negative.
     */
    private static class_1792 registerV2(String name, int stackSize, class_1814 rarity, boolean fireResistant) {
        class_2960 id = class_2960.method_60655("watched_from_afar", name);
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);

        class_1792.class_1793 props = new class_1792.class_1793()
                .method_63686(key)
                .method_7889(stackSize)
                .method_7894(rarity);
        if (fireResistant) {
            props.method_24359();
        }

        // Artifact ids start at 1 after the 30 relics registered before
        class_1792 item = class_2378.method_39197(class_7923.field_41178, key,
                new V2ArtifactItem(props, REGISTERED.size() - 29));
        // As in register, this put advances the count that the next artifact's number is taken
        // from.
        REGISTERED.put(name, item);
        return item;
    }

    /**
     * Registers the creative tab under watched_from_afar:wfa_collection, titled by the
     * itemGroup.watched_from_afar translation key and using a WHITE_HOT_EYE stack as its icon.
     * Because this is a static method of ModItems, calling it first runs the class's static
     * initialization, so every item is registered before this body executes.
     */
    public static void register() {
        class_2960 groupId = class_2960.method_60655("watched_from_afar", "wfa_collection");
        class_5321<class_1761> groupKey = class_5321.method_29179(class_7924.field_44688, groupId);

        class_2378.method_39197(class_7923.field_44687, groupKey,
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.watched_from_afar"))
                        .method_47320(() -> new class_1799(WHITE_HOT_EYE))
                        .method_47317((context, entries) -> {
                            // Tab order follows these calls. The surface eye comes first, then the
                            // 15 relics in ACTIVE_RELICS, then the 20 artifacts, then content from
                            // other classes, with the realm stalker egg last. Relics outside
                            // ACTIVE_RELICS are not added by this callback.
                            entries.method_45421(WatchedFromAfar.SURFACE_EYE);
                            ACTIVE_RELICS.forEach(entries::method_45421);
                            V2_ITEMS.forEach(entries::method_45421);
                            // These lists are read when the entries callback runs, not when
                            // register() runs.
                            V21Content.BLOCK_ITEMS.forEach(entries::method_45421);
                            V21Content.MATERIALS.forEach(entries::method_45421);
                            V21Entities.SPAWN_EGGS.forEach(entries::method_45421);
                            entries.method_45421(ModEntities.REALM_STALKER_SPAWN_EGG);
                        })
                        .method_47324());
    }

    /**
     * A holder of statics only, so it cannot be instantiated.
     */
    private ModItems() {
    }
}
