// Stand-in for the host (Minecraft 1.21.11): Item, its Settings and TooltipContext, written from the mod's calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class class_1792 {
    // block -> its block item; read by class_2248.method_8389 through method_7867
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();

    private final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    // Item.fromBlock: the block's item; one not made yet is made and registered under the block's id
    public static class_1792 method_7867(class_2248 block) {
        class_1792 vanilla = class_1802.field_8162; // makes the vanilla block items first
        class_1792 item = BLOCK_ITEMS.get(block);
        if (item != null || block == null) return item;
        class_2960 id = class_7923.field_41175.method_10221(block);
        class_5321<class_1792> key = id == null ? null : class_5321.method_29179(class_7924.field_41197, id);
        item = new class_1747(block, new class_1793().method_63686(key));
        if (key != null && !class_7923.field_41178.method_10250(id)) class_2378.method_39197(class_7923.field_41178, key, item);
        return item;
    }

    public class_1792 method_8389() {
        return this;
    }

    public int method_7882() {
        return settings.maxCount;
    }

    public class_1814 getRarity() {
        return settings.rarity;
    }

    public boolean isFireproof() {
        return settings.fireproof;
    }

    public class_5321<class_1792> getRegistryKey() {
        return settings.key;
    }

    // Host side: the name's language key, "item.<namespace>.<path>" from the registry id
    public String getTranslationKey() {
        return class_7923.field_41178.method_10221(this).translationKey("item");
    }

    // Host side: the item used on a block after the use callbacks passed; a plain item does nothing
    public class_1269 useOnBlock(class_3222 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    // appendTooltip: the host asks for the lines it shows under the item's name
    public void method_67187(class_1799 stack, class_9635 context, class_10712 display, Consumer<class_2561> textConsumer, class_1836 type) {
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class class_1793 {
        class_5321<class_1792> key;
        int maxCount = 64;
        class_1814 rarity = class_1814.field_8906;
        boolean fireproof;
        class_1299<?> entityType;

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        public class_1793 method_24359() {
            this.fireproof = true;
            return this;
        }

        // spawn egg: the entity type it spawns
        public class_1793 method_72499(class_1299<?> type) {
            this.entityType = type;
            return this;
        }
    }

    public interface class_9635 {
        class_9635 field_51353 = new class_9635() {
        };
    }

    class_1299<?> entityType() {
        return settings.entityType;
    }
}
