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
}
