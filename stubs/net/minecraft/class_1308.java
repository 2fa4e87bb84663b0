// Stand-in for the host (Minecraft 1.21.11): MobEntity, written from the mod's calls (goals and navigation are inert holders).
package net.minecraft;

public class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected int field_6194;
    private final class_1408 navigation = new class_1408(this);
    private final class_1334 jumpControl = new class_1334();
    private class_1309 target;
    private boolean canPickUpLoot;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return class_1309.method_26827().method_26867(class_5134.field_23717);
    }

    protected void method_5959() {
    }

    public class_1355 goalSelector() { return field_6201; }
    public class_1355 targetSelector() { return field_6185; }
    public class_1408 method_5942() { return navigation; }
    public class_1334 method_5993() { return jumpControl; }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
    public boolean method_5936() { return canPickUpLoot; }
    public void method_5952(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }

    // Hits the target with this mob's attack damage.
    public boolean method_6121(class_3218 world, class_1297 target) {
        // Deals only the attack-damage attribute; the knockback, enchantment and fire effects of
        // the game's attack are left out.
        if (!(target instanceof class_1309 living)) return false;
        return living.method_64397(world, method_48923().method_48812(this), (float) method_26825(class_5134.field_23721));
    }

    protected class_3414 method_5994() { return null; }
}
