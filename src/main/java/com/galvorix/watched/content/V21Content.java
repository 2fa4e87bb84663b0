/*
 * Registers 40 blocks, each with a matching block item, and 20 standalone items under the
 * watched_from_afar namespace, all from the static initializer. The two id arrays drive
 * registration in order. Each entry's array position selects its properties, so inserting or
 * reordering ids changes the properties of every later entry. Registered objects are collected
 * into three public lists in array order. register() only logs the list sizes, but calling it
 * loads the class and so triggers the registration.
 */
package com.galvorix.watched.content;

import com.galvorix.watched.WatchedFromAfar;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * V2.1 world-dressing and material palette.
 */
public final class V21Content {
    /**
     * The loops use the arrays' own lengths rather than these constants. The arrays currently hold
     * exactly 40 and 20 entries.
     */
    public static final int BLOCK_COUNT = 40;
    public static final int ITEM_COUNT = 20;

    public static final String[] BLOCK_IDS = {
        "blackened_bricks", "cracked_blackened_bricks", "watcher_stone", "eye_stone",
        "ash_tiles", "blood_tiles", "silent_planks", "rotted_planks",
        "void_glass", "watching_glass", "sealed_obsidian", "carved_obsidian_eye",
        "realm_cobble", "realm_bricks", "realm_pillar", "pale_moss",
        "dead_moss", "red_mud", "black_sand", "ash_sand",
        "dark_bone_block", "tooth_block", "memory_block", "static_block",
        "whispering_tiles", "ritual_slate", "salt_block", "shadow_block",
        "fog_block", "eclipse_block", "heart_block", "stalker_nest",
        "abandoned_wallpaper", "hospital_tiles", "station_tiles",
        "labyrinth_wall", "mirror_block", "false_wood",
        "black_rune", "exit_stone"
    };

    public static final String[] ITEM_IDS = {
        "blackened_ingot", "watcher_hide", "fog_cloth", "mirror_dust", "dead_wire",
        "eye_gem", "ash_glass_shard", "crimson_root", "silent_wood_chip", "realm_alloy",
        "memory_page", "station_ticket", "hospital_key", "labyrinth_thread",
        "eclipse_fragment", "heart_fragment", "false_player_badge",
        "watcher_skull_fragment", "sealed_core", "true_name"
    };

    public static final List<class_2248> BLOCKS = new ArrayList<>();
    public static final List<class_1792> BLOCK_ITEMS = new ArrayList<>();
    public static final List<class_1792> MATERIALS = new ArrayList<>();

    static {
        // Blocks register before items. Both loops pass the array index, which the register
        // methods use to choose property values.
        for (int i = 0; i < BLOCK_IDS.length; i++) registerBlock(BLOCK_IDS[i], i);
        for (int i = 0; i < ITEM_IDS.length; i++) registerMaterial(ITEM_IDS[i], i);
    }

    private V21Content() {}

    private static void registerBlock(String path, int index) {
        class_2960 id = class_2960.method_60655("watched_from_afar", path);
        class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, id);
        // The index picks every value here. The first choice tests divisibility by 5, then by 3:
        // indices 0, 5 and 15 take the first option, 3, 6 and 9 the second, and 1, 2 and 4 the
        // third. Indices 30 and above get 8.0/18.0 instead of 3.5/8.0. The last choice cycles with
        // index mod 4.
        class_4970.class_2251 properties = class_4970.class_2251.method_9637()
            .method_63500(blockKey)
            .method_31710(index % 5 == 0 ? class_3620.field_16020 : index % 3 == 0 ? class_3620.field_16014 : class_3620.field_16009)
            .method_9629(index >= 30 ? 8.0F : 3.5F, index >= 30 ? 18.0F : 8.0F)
            .method_9626(index % 4 == 0 ? class_2498.field_29033 : index % 4 == 1 ? class_2498.field_22146 : class_2498.field_11544);

        // Only void_glass, watching_glass and fog_block match this test and receive the extra
        // method_22488 call.
        if (path.contains("glass") || path.equals("fog_block")) {
            properties.method_22488();
        }

        // The block item wraps the block just registered and reuses the same id under the item
        // registry key.
        class_2248 block = class_2378.method_39197(class_7923.field_41175, blockKey, new class_2248(properties));
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
        class_1792 blockItem = class_2378.method_39197(
            class_7923.field_41178,
            itemKey,
            new class_1747(block, new class_1792.class_1793().method_63686(itemKey))
        );
        BLOCKS.add(block);
        BLOCK_ITEMS.add(blockItem);
    }

    private static void registerMaterial(String path, int index) {
        class_2960 id = class_2960.method_60655("watched_from_afar", path);
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);
        // Indices 18 and 19 (watcher_skull_fragment and true_name) get 16 instead of 64. The tier
        // steps at 14 and 18, so indices 14 to 17 share the middle tier. Only true_name, at index
        // 19, also gets the method_24359 call below.
        class_1792.class_1793 properties = new class_1792.class_1793()
            .method_63686(key)
            .method_7889(index >= 18 ? 16 : 64)
            .method_7894(index >= 18 ? class_1814.field_8904 : index >= 14 ? class_1814.field_8903 : class_1814.field_8907);
        if (index == 19) properties.method_24359();
        MATERIALS.add(class_2378.method_39197(class_7923.field_41178, key, new class_1792(properties)));
    }

    public static void register() {
        WatchedFromAfar.LOGGER.info(
            "V2.1 registered {} blocks and {} physical materials.",
            BLOCKS.size(),
            MATERIALS.size()
        );
    }
}
