// Stand-in for the host (Minecraft 1.21.11): BlockItem, written from the mod's calls.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.putIfAbsent(block, this);
    }

    public class_2248 method_7711() {
        return block;
    }

    // A block's item takes its block's key.
    @Override
    public String getTranslationKey() {
        return block.getTranslationKey();
    }
}
