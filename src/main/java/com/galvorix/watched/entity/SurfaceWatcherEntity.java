/*
 * Defines a hostile mob that watches one player in the overworld and vanishes if stared at, unless
 * it has been set hunting. watch records the player's UUID and, when asked, calls startHunting,
 * which sets forcedHunt. Each method_5773 call then picks a target, counts observedTicks, re-paths
 * toward the target every 20 calls from age 200, and removes the entity after enough observation
 * or once field_6012 passes 900. The forcedHunt flag also decides whether method_6121 can succeed.
 */
package com.galvorix.watched.entity;

import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.sound.ModSounds;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public final class SurfaceWatcherEntity extends class_1588 {
    /**
     * Rises by one on each observed call and falls by one on each unobserved call, floored at 0,
     * so 5 observed calls followed by 2 unobserved ones leave 3; reaching 8 removes the entity.
     */
    private int observedTicks;
    /**
     * Only ever set to true, in startHunting, and nothing in this class clears it, so once hunting
     * the entity ignores being observed, never times out at 900 and can pass method_6121.
     */
    private boolean forcedHunt;
    /**
     * Set by watch and null until then, in which case method_5773 falls back to method_5968. Kept
     * as a UUID and looked up again with method_18470 on every call rather than held as a
     * reference.
     */
    private UUID watchedPlayerId;

    public SurfaceWatcherEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
        this.field_6194 = 30;
        this.method_5942().method_6354(true);
    }

    /**
     * Uses the same attribute keys as V21MonsterEntity.createAttributes, but with 70.0, 9.0, 3.0
     * and 0.25 where that one uses 72.0, 8.0, 4.0 and 0.22.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 70.0)
                .method_26868(class_5134.field_23717, 48.0)
                .method_26868(class_5134.field_23719, 0.27)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 3.0)
                .method_26868(class_5134.field_23718, 0.25);
    }

    /**
     * Same goals, priorities and player class as V21MonsterEntity; only the speed arguments
     * differ, 1.08 and 0.68 here against 1.05 and 0.72 there.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.08, false));
        this.field_6201.method_6277(6, new class_1394(this, 0.68));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 24.0f));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    public void startHunting() {
        this.forcedHunt = true;
        // Plays CHASE_START on every call, so calling it again replays the sound even though
        // forcedHunt is already true.
        method_5783(ModSounds.CHASE_START, 1.0f, 0.72f);
    }

    /**
     * With hunting false only the stored UUID changes; with true the player also becomes the
     * method_5980 target before startHunting runs.
     */
    public void watch(class_1657 player, boolean hunting) {
        this.watchedPlayerId = player.method_5667();
        if (hunting) {
            method_5980(player);
            startHunting();
        }
    }

    public boolean isHunting() {
        return this.forcedHunt;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only lives in the overworld; removed server-side anywhere else.
        if (!(method_73183() instanceof class_3218 serverLevel) || method_73183().method_27983() != class_1937.field_25179) {
            if (!method_73183().method_8608()) {
                method_31472();
            }
            return;
        }
        // The watched UUID takes precedence; method_5968 is used only when no watched player
        // resolves, and only if it holds a class_1657.
        class_1657 target = watchedPlayerId == null ? null : serverLevel.method_18470(watchedPlayerId);
        if (target == null && method_5968() instanceof class_1657 player) {
            target = player;
        }
        // With no usable target nothing below runs, so observedTicks stays frozen and the 900
        // check waits, while the age keeps counting.
        if (target == null || target.method_68878() || target.method_7325()) {
            return;
        }

        // From 200, a non-hunting watcher with no method_5968 value takes the watched player as
        // its target.
        if (!isHunting() && field_6012 >= 200 && method_5968() == null) {
            method_5980(target);
        }

        // Freezes while looked at and vanishes once watched long enough, unless hunting.
        boolean observed = isObservedBy(target);
        if (!isHunting() && observed) {
            // Stopping navigation and zeroing the two outer velocity components while keeping
            // field_1351 holds the entity in place without cancelling that middle component.
            method_5942().method_6340();
            method_18800(0.0, method_18798().field_1351, 0.0);
            observedTicks++;
            // Eight observed calls in a row remove it; any unobserved calls in between pull the
            // count back down first.
            if (observedTicks >= 8) {
                method_5783(ModSounds.BREATHING, 0.72f, 0.58f);
                method_31472();
            }
        } else {
            observedTicks = Math.max(0, observedTicks - 1);
            // Re-paths only on multiples of 20 from age 200, such as 200, 220 and 240, not on
            // every call; hunting uses speed 1.12 against 0.82.
            if (field_6012 >= 200 && field_6012 % 20 == 0) {
                method_5942().method_6335(target, isHunting() ? 1.12 : 0.82);
            }
        }
        // Checked after the observation branch, so a non-hunting entity past 900 is removed even
        // on a call that just re-pathed; this line runs only on calls that found a usable target.
        if (!isHunting() && field_6012 > 900) {
            method_31472();
        }
    }

    // True when the player can see this entity and is looking almost straight at it.
    private boolean isObservedBy(class_1657 player) {
        // A failed method_6057 check counts as unobserved, whichever way the player faces.
        if (!player.method_6057(this)) {
            return false;
        }
        class_243 toward = method_33571().method_1020(player.method_33571()).method_1029();
        // Both vectors are normalized, so the dot product is the cosine of the angle between
        // method_5720 and the line to this entity; 0.965 allows about 15 degrees off-centre.
        return player.method_5720().method_1029().method_1026(toward) > 0.965;
    }

    @Override
    public boolean method_6121(class_3218 level, class_1297 target) {
        // Short-circuits, so super.method_6121 is not called at all while the entity is not
        // hunting.
        return isHunting() && super.method_6121(level, target);
    }

    @Override
    protected class_3414 method_5994() {
        return ModSounds.BREATHING;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return ModSounds.WINDOW_KNOCK;
    }

    @Override
    protected class_3414 method_6002() {
        return ModSounds.CHASE_START;
    }

    @Override
    protected void method_6099(class_3218 level, class_1282 source, boolean recentlyHit) {
        super.method_6099(level, source, recentlyHit);
        // Adds one WATCHER_LENS on top of whatever super.method_6099 drops.
        method_5775(level, new class_1799(ModItems.WATCHER_LENS));
    }
}
