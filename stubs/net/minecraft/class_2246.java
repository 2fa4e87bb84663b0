// Stand-in for the host (Minecraft 1.21.11): Blocks, the vanilla blocks the mod names (plus bedrock and
// netherrack for the stand-in world's ground), each registered under its vanilla id.
package net.minecraft;

import java.util.function.Function;

/**
 * Registers each block under minecraft:<path>, setting only collision and light; unlike Minecraft,
 * no block gets hardness, sound or drops, and the chest, furnace, crafting table, candle and glass
 * pane are plain blocks.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = register("air", open(0));
    public static final class_2248 field_10340 = register("stone");
    public static final class_2248 field_10219 = register("grass_block");
    public static final class_2248 field_10566 = register("dirt");
    public static final class_2248 field_10253 = register("coarse_dirt");
    public static final class_2248 field_10445 = register("cobblestone");
    public static final class_2248 field_9975 = register("spruce_planks");
    public static final class_2248 field_10075 = register("dark_oak_planks");
    public static final class_2248 field_9987 = register("bedrock");
    public static final class_2248 field_10164 = register("lava", open(15));
    public static final class_2248 field_10102 = register("sand");
    public static final class_2248 field_10534 = register("red_sand");
    public static final class_2248 field_10255 = register("gravel");
    public static final class_2248 field_10431 = register("oak_log");
    public static final class_2248 field_10010 = register("dark_oak_log");
    public static final class_2248 field_10033 = register("glass");
    public static final class_2248 field_10555 = register("gray_stained_glass");
    public static final class_2248 field_10120 = register("white_bed", class_2244::new, settings());
    public static final class_2248 field_10141 = register("gray_bed", class_2244::new, settings());
    public static final class_2248 field_10461 = register("black_bed", class_2244::new, settings());
    public static final class_2248 field_10540 = register("obsidian");
    public static final class_2248 field_10036 = register("fire", open(15));
    /**
     * Lacks the facing and chest-type states of Minecraft's chest; its block entity comes from the
     * chest check in the block class.
     */
    public static final class_2248 field_10034 = register("chest");
    public static final class_2248 field_10442 = register("diamond_ore");
    public static final class_2248 field_9980 = register("crafting_table");
    /**
     * Never gives light here, whereas Minecraft's furnace has a lit state and gives light 13 while
     * lit.
     */
    public static final class_2248 field_10181 = register("furnace");
    public static final class_2248 field_10403 = register("dark_oak_door", class_2323::new, settings());
    public static final class_2248 field_10521 = register("spruce_door", class_2323::new, settings());
    /**
     * Fixed light 7, whereas Minecraft's redstone torch gives 7 only in its lit state, which does
     * not exist here.
     */
    public static final class_2248 field_10523 = register("redstone_torch", open(7));
    public static final class_2248 field_10491 = register("snow_block");
    public static final class_2248 field_10460 = register("clay");
    public static final class_2248 field_10515 = register("netherrack");
    public static final class_2248 field_10056 = register("stone_bricks");
    public static final class_2248 field_10104 = register("bricks");
    public static final class_2248 field_10285 = register("glass_pane");
    public static final class_2248 field_10266 = register("nether_bricks");
    public static final class_2248 field_10451 = register("quartz_stairs", class_2510::new, settings());
    public static final class_2248 field_10085 = register("iron_block");
    public static final class_2248 field_10174 = register("sea_lantern", class_2248::new, settings().method_9631(s -> 15));
    public static final class_2248 field_9986 = register("red_nether_bricks");
    public static final class_2248 field_10458 = register("black_concrete");
    public static final class_2248 field_22089 = register("soul_fire", open(10));
    public static final class_2248 field_22090 = register("soul_soil");
    public static final class_2248 field_22092 = register("soul_torch", open(10));
    public static final class_2248 field_22108 = register("netherite_block");
    public static final class_2248 field_22109 = register("ancient_debris");
    public static final class_2248 field_22110 = register("soul_lantern", class_2248::new, settings().method_9631(s -> 10));
    public static final class_2248 field_22423 = register("crying_obsidian");
    public static final class_2248 field_23868 = register("quartz_bricks");
    public static final class_2248 field_23869 = register("blackstone");
    public static final class_2248 field_23873 = register("polished_blackstone");
    public static final class_2248 field_23874 = register("polished_blackstone_bricks");
    public static final class_2248 field_23878 = register("polished_blackstone_brick_stairs", class_2510::new, settings());
    public static final class_2248 field_23880 = register("gilded_blackstone");
    /**
     * No light here, whereas Minecraft's candle gives 3 per candle while lit.
     */
    public static final class_2248 field_27099 = register("candle");
    public static final class_2248 field_27114 = register("calcite");
    public static final class_2248 field_27115 = register("tinted_glass");
    public static final class_2248 field_27159 = register("amethyst_block");
    public static final class_2248 field_28681 = register("moss_block");
    public static final class_2248 field_28685 = register("rooted_dirt");
    public static final class_2248 field_28888 = register("deepslate");
    public static final class_2248 field_28892 = register("polished_deepslate");
    public static final class_2248 field_28893 = register("polished_deepslate_stairs", class_2510::new, settings());
    public static final class_2248 field_28896 = register("deepslate_tiles");
    public static final class_2248 field_28897 = register("deepslate_tile_stairs", class_2510::new, settings());
    public static final class_2248 field_28900 = register("deepslate_bricks");
    public static final class_2248 field_29031 = register("cobbled_deepslate");
    public static final class_2248 field_29032 = register("smooth_basalt");
    public static final class_2248 field_37546 = register("mangrove_roots");
    public static final class_2248 field_37557 = register("mud_bricks");
    public static final class_2248 field_37568 = register("sculk");
    public static final class_2248 field_37570 = register("sculk_catalyst", class_2248::new, settings().method_9631(s -> 6));
    public static final class_2248 field_37576 = register("mud");

    private class_2246() {}

    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.method_9637();
    }

    // no collision (air, fire, torches, lava), with the given light
    private static class_4970.class_2251 open(int light) {
        return settings().method_9634().method_9631(s -> light);
    }

    private static class_2248 register(String path) {
        return register(path, class_2248::new, settings());
    }

    private static class_2248 register(String path, class_4970.class_2251 settings) {
        return register(path, class_2248::new, settings);
    }

    private static class_2248 register(String path, Function<class_4970.class_2251, class_2248> factory, class_4970.class_2251 settings) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("minecraft", path));
        return class_2378.method_39197(class_7923.field_41175, key, factory.apply(settings.method_63500(key)));
    }
}
