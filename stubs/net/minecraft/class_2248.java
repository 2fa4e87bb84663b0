// Stand-in for the host (Minecraft 1.21.11): Block, written from the mod's calls.
package net.minecraft;

import java.util.Map;

public class class_2248 extends class_4970 {
    private class_2680 defaultState = new class_2680(this, Map.of());

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    protected void method_9590(class_2680 state) {
        defaultState = state;
    }

    // asItem: the block item (Item.fromBlock makes and registers one under the block's id if none yet)
    public class_1792 method_8389() {
        return class_1792.method_7867(this);
    }

    // Harness hook: the block entity the world keeps for this block (chests only), else null.
    public class_2586 createBlockEntity(class_2338 pos, class_2680 state) {
        return this == class_2246.field_10034 ? new class_2624(pos, state) : null;
    }

    // Host side: the name's language key, "block.<namespace>.<path>" from the registry id
    public String getTranslationKey() {
        return class_7923.field_41175.method_10221(this).translationKey("block");
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
