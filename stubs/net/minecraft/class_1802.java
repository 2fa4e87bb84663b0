// Stand-in for the host (Minecraft 1.21.11): the vanilla Items the mod names, under their vanilla ids.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = block("air", class_2246.field_10124);
    public static final class_1792 field_8106 = block("chest", class_2246.field_10034);
    public static final class_1792 field_8281 = block("obsidian", class_2246.field_10540);
    public static final class_1792 field_22018 = register("netherite_block");
    public static final class_1792 field_22020 = register("netherite_ingot");
    public static final class_1792 field_22021 = register("netherite_scrap");
    public static final class_1792 field_38746 = register("echo_shard");
    public static final class_1792 field_8070 = register("ghast_tear");
    public static final class_1792 field_8135 = register("magma_cream");
    public static final class_1792 field_8155 = register("quartz");
    public static final class_1792 field_8229 = register("bread");
    public static final class_1792 field_8287 = register("experience_bottle");
    public static final class_1792 field_8360 = register("written_book");
    public static final class_1792 field_8367 = register("enchanted_golden_apple");
    public static final class_1792 field_8463 = register("golden_apple");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_8601 = register("glowstone_dust");
    public static final class_1792 field_8603 = register("diamond_block");
    public static final class_1792 field_8620 = register("iron_ingot");
    public static final class_1792 field_8634 = register("ender_pearl");
    public static final class_1792 field_8674 = register("writable_book");
    public static final class_1792 field_8687 = register("emerald");
    public static final class_1792 field_8695 = register("gold_ingot");
    public static final class_1792 field_8790 = register("nether_wart");
    public static final class_1792 field_8810 = register("torch");
    public static final class_1792 field_8814 = register("fire_charge");
    public static final class_1792 field_8894 = register("blaze_rod");

    /**
     * Items made here keep the default settings: stacks of 64, common, not fireproof, and plain
     * items. On the host, ender pearls stack to 16, writable books to 1, netherite resists fire
     * and the golden apples are rare or epic.
     */
    private static class_1792 register(String path) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", path));
        return class_2378.method_39197(class_7923.field_41178, key, new class_1792(new class_1792.class_1793().method_63686(key)));
    }

    private static class_1792 block(String path, class_2248 block) {
        class_1792 made = class_1792.BLOCK_ITEMS.get(block);
        if (made != null) return made;
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", path));
        return class_2378.method_39197(class_7923.field_41178, key, new class_1747(block, new class_1792.class_1793().method_63686(key)));
    }

    private class_1802() {
    }
}
