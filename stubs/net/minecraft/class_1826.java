// Stand-in for the host (Minecraft 1.21.11): SpawnEggItem, written from the mod's calls.
package net.minecraft;

public class class_1826 extends class_1792 {
    public class_1826(class_1792.class_1793 settings) {
        super(settings);
    }

    // the entity type set by Settings.method_72499
    public class_1299<?> getEntityType() {
        return entityType();
    }

    // Host side: the type's factory makes the entity against the clicked face; one egg is used up outside creative
    @Override
    public class_1269 useOnBlock(class_3222 player, class_1268 hand, class_3965 hit) {
        class_1297 entity = entityType().method_5883(player.method_51469(), class_3730.field_16465);
        if (entity == null) return class_1269.field_5811;
        class_2338 pos = hit.method_17777().method_10093(hit.method_17780());
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0F, 0.0F);
        player.method_51469().method_8649(entity);
        if (!player.method_68878()) player.method_5998(hand).method_7934(1);
        return class_1269.field_5812;
    }
}
