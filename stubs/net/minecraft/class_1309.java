// Stand-in for the host (Minecraft 1.21.11): LivingEntity, written from the mod's calls.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

public class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    // Active status effects, in the order they were applied; a newer one of the same effect replaces the older.
    public final Map<class_6880<class_1291>, class_1293> statusEffects = new LinkedHashMap<>();
    private float health;
    public int field_6235;
    private class_1282 recentDamageSource;
    private int recentDamageAge;
    private boolean dead;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = FabricDefaultAttributeRegistry.get(type);
        if (defaults == null) defaults = method_26827().method_26866();
        attributes.putAll(defaults.createInstances());
        this.health = method_6063();
    }

    public static class_5132.class_5133 method_26827() {
        return class_5132.method_26861()
            .method_26867(class_5134.field_23716)
            .method_26867(class_5134.field_23718)
            .method_26867(class_5134.field_23719)
            .method_26867(class_5134.field_23724);
    }

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

    public double method_26825(class_1320 attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance == null ? attribute.method_6194() : instance.method_6194();
    }

    public float method_6032() { return health; }
    public float method_6063() { return (float) method_26825(class_5134.field_23716); }
    public void method_6033(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }

    public void method_6025(float amount) {
        if (health > 0.0F) method_6033(health + amount);
    }

    public boolean method_29504() { return dead; }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0.0F; }

    // Lowers health; at 0 the entity dies: its death sound, its drops (method_6099), then removal.
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // Every hit lands in full here: no armour, no resistance effect and no cooldown between
        // hits, all of which the game's damage applies.
        if (dead || method_31481() || amount <= 0.0F) return false;
        recentDamageSource = source;
        recentDamageAge = 0;
        field_6235 = 10;
        method_6033(health - amount);
        if (health <= 0.0F) {
            method_6078(world, source);
        } else {
            class_3414 hurt = method_6011(source);
            if (hurt != null) method_5783(hurt, 1.0F, 1.0F);
        }
        return true;
    }

    /**
     * Removal follows at once here, while the game keeps a dead mob through a short death
     * animation before removing it.
     */
    public void method_6078(class_3218 world, class_1282 source) {
        if (dead) return;
        dead = true;
        class_3414 death = method_6002();
        if (death != null) method_5783(death, 1.0F, 1.0F);
        method_6099(world, source, true);
        onDeath();
    }

    // What the entity does once dead: removed from its level (a player overrides this).
    protected void onDeath() {
        method_31472();
    }

    public class_1282 method_6081() { return recentDamageSource; }

    // Equipment and loot on death; the plain stand-in drops nothing of its own.
    protected void method_6099(class_3218 world, class_1282 source, boolean causedByPlayer) {
    }

    public class_1542 method_5775(class_3218 world, class_1799 stack) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, method_23317(), method_23318(), method_23321(), stack);
        world.method_8649(item);
        return item;
    }

    protected class_3414 method_6011(class_1282 source) { return null; }
    protected class_3414 method_6002() { return null; }

    public boolean method_6092(class_1293 effect) {
        // Replaces any effect of the same type outright, unlike the game, which keeps the stronger
        // or longer one and can refuse an effect.
        statusEffects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6059(class_6880<class_1291> effect) { return statusEffects.containsKey(effect); }
    public class_1293 method_6112(class_6880<class_1291> effect) { return statusEffects.get(effect); }

    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_6079() { return offHand; }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5810 ? method_6079() : method_6047();
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5810) offHand = stack;
        else mainHand = stack;
    }

    // A line of sight (within 128 blocks) from the eyes to the other entity's eyes, tested by the level's ray test.
    public boolean method_6057(class_1297 other) {
        if (other.method_73183() != world || method_5858(other) > 128.0 * 128.0) return false;
        class_239 hit = world.method_17742(new class_3959(method_33571(), other.method_33571(),
            class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
        return hit.method_17783() == class_239.class_240.field_1333;
    }

    public boolean method_6113() { return false; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        if (recentDamageSource != null && ++recentDamageAge > 40) recentDamageSource = null;
        // Effects only count down here; none of them acts, so regeneration heals nothing and speed
        // changes nothing.
        statusEffects.values().removeIf(effect -> !effect.tick());
    }
}
