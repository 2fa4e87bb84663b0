// Stand-in for the host (Minecraft 1.21.11): BlockTags, with the vanilla blocks the mod names that the host puts in them.
package net.minecraft;

import java.util.Set;
import java.util.function.Supplier;

public final class class_3481 {
    private class_3481() {}

    public static final class_6862<class_2248> field_15471 = tag("planks", () -> new class_2248[]{class_2246.field_9975, class_2246.field_10075});
    public static final class_6862<class_2248> field_23210 = tag("logs_that_burn", () -> new class_2248[]{class_2246.field_10431, class_2246.field_10010});
    public static final class_6862<class_2248> field_15481 = tag("wool", () -> new class_2248[0]);
    public static final class_6862<class_2248> field_15479 = tag("wool_carpets", () -> new class_2248[0]);
    public static final class_6862<class_2248> field_15494 = tag("wooden_doors", () -> new class_2248[]{class_2246.field_10403, class_2246.field_10521});
    public static final class_6862<class_2248> field_15502 = tag("wooden_stairs", () -> new class_2248[0]);
    public static final class_6862<class_2248> field_15468 = tag("wooden_slabs", () -> new class_2248[0]);
    public static final class_6862<class_2248> field_17619 = tag("wooden_fences", () -> new class_2248[0]);
    public static final class_6862<class_2248> field_15491 = tag("wooden_trapdoors", () -> new class_2248[0]);
    public static final class_6862<class_2248> field_16443 = tag("beds", () -> new class_2248[]{class_2246.field_10120, class_2246.field_10141, class_2246.field_10461});

    // The member set is read from Blocks on first use, so this class never forces Blocks to load early.
    private static class_6862<class_2248> tag(String path, Supplier<class_2248[]> blocks) {
        Set<?>[] members = new Set<?>[1];
        return new class_6862<>(class_2960.method_60656(path), block -> {
            if (members[0] == null) members[0] = Set.of(blocks.get());
            return members[0].contains(block);
        });
    }
}
