/*
 * Server-side behavior for a mob that belongs to WatchedFromAfar.WATCHED_REALM. In
 * class_1937.field_25180 it replaces itself with an InfernalStalkerEntity, and in any other
 * dimension it removes itself. Each tick it drops player targets that fail its checks, and holds
 * still horizontally while the target looks at it. Otherwise it re-paths toward the target and
 * jumps when stuck. A cooldown that runs only near a target periodically applies a status effect
 * to nearby players. The stuck counter, cooldown and last position carry this state between ticks.
 */
package com.galvorix.watched.entity;

import com.galvorix.watched.WatchedFromAfar;
import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.sound.ModSounds;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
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
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3730;
import net.minecraft.class_4255;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * A hostile Watched entity.
 *
 * <p>The stalker freezes while its target is looking at it, but keeps its combat AI so
 * it moves again as soon as the target looks away.</p>
 */
public final class RealmStalkerEntity extends class_1588 {
    /**
     * Counts consecutive chasing ticks with almost no movement. It resets to 0 when frozen or once
     * the stalker moves.
     */
    private int stuckTicks;
    /**
     * Counts down only while a target is within 12 units. Starting at 100, the first effect lands
     * after 100 close ticks rather than at once.
     */
    private int darknessCooldown = 100;
    /**
     * Holds the position from the end of the previous chasing tick, used to detect being stuck.
     */
    private class_243 lastAiPosition = class_243.field_1353;

    public RealmStalkerEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
        this.field_6194 = 24;
        this.method_5942().method_70687(true);
        this.method_5942().method_6354(true);
        this.method_5952(false);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
            .method_26868(class_5134.field_23716, 80.0D)
            .method_26868(class_5134.field_23717, 36.0D)
            .method_26868(class_5134.field_23719, 0.255D)
            .method_26868(class_5134.field_23721, 8.0D)
            .method_26868(class_5134.field_23724, 4.0D)
            .method_26868(class_5134.field_23718, 0.35D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_4255(this, true));
        this.field_6201.method_6277(2, new class_1366(this, 1.12D, false));
        this.field_6201.method_6277(6, new class_1394(this, 0.72D));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 14.0F));
        this.field_6201.method_6277(8, new class_1376(this));

        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Everything below is server-only. The pattern variable also supplies serverLevel for
        // spawning and particles.
        if (!(this.method_73183() instanceof class_3218 serverLevel)) return;

        // The replacement copies position and facing. The stalker is removed even if creation
        // returned null, so nothing replaces it in that case.
        if (this.method_73183().method_27983() == class_1937.field_25180) {
            InfernalStalkerEntity replacement = ModEntities.INFERNAL_STALKER.method_5883(serverLevel, class_3730.field_16468);
            if (replacement != null) {
                replacement.method_5808(this.method_23317(), this.method_23318(), this.method_23321(), this.method_36454(), this.method_36455());
                replacement.method_5971();
                serverLevel.method_8649(replacement);
            }
            this.method_31472();
            return;
        }

        if (this.method_73183().method_27983() != WatchedFromAfar.WATCHED_REALM) {
            this.method_31472();
            return;
        }

        class_1657 target = this.method_5968() instanceof class_1657 player ? player : null;
        // A target that fails either flag check or sits in another dimension is cleared on the
        // entity and locally, so the chase and cooldown code below ignore it.
        if (target != null && (target.method_68878() || target.method_7325() || target.method_73183().method_27983() != this.method_73183().method_27983())) {
            this.method_5980(null);
            target = null;
        }

        boolean observed = target != null && isObservedBy(target);
        if (observed) {
            // Stop horizontal movement only; the goals remain active, so looking
            // away immediately turns the freeze back into a chase.
            this.method_5942().method_6340();
            class_243 motion = this.method_18798();
            // Only the middle velocity component is kept, so vertical motion continues while
            // frozen.
            this.method_18800(0.0D, motion.field_1351, 0.0D);
            stuckTicks = 0;
        } else if (target != null) {
            double moved = this.method_73189().method_1025(lastAiPosition);
            // method_1025 gives a squared distance, so moving less than 0.05 units since the last
            // chasing tick counts as stuck.
            stuckTicks = moved < 0.0025D ? stuckTicks + 1 : 0;

            // Re-paths every 10 ticks, or every tick once stuck for 40. Speed is 1.22 when closer
            // than 14 units and 1.02 otherwise, so a target 20 units away gets 1.02. stuckTicks is
            // not reset here, so the jump repeats each tick until movement resumes.
            if (this.field_6012 % 10 == 0 || stuckTicks >= 40) {
                double distance = this.method_5739(target);
                this.method_5942().method_6335(target, distance < 14.0D ? 1.22D : 1.02D);
                if (stuckTicks >= 40) {
                    // Jump to get free after standing still for too long.
                    this.method_5993().method_6233();
                }
            }
            // Updated only while chasing, so after a freeze the first comparison uses the position
            // from before the freeze.
            lastAiPosition = this.method_73189();
        }

        // Comparing the squared distance with 144 means within 12 units.
        if (target != null && this.method_5858(target) <= 12.0D * 12.0D) {
            darknessCooldown--;
            // The whisper and particles serve as a warning 36 ticks before the effect. For
            // example, after a reset to 300, the warning plays 264 close ticks later.
            if (darknessCooldown == 36) {
                this.method_5783(ModSounds.REALM_WHISPER, 0.65F, 0.76F);
                serverLevel.method_65096(class_2398.field_22247, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 14, 0.8D, 0.6D, 0.8D, 0.01D);
            }
            if (darknessCooldown <= 0) {
                for (class_1657 nearby : serverLevel.method_8390(class_1657.class, this.method_5829().method_1014(12.0D), player ->
                    player.method_5805() && !player.method_7325()
                )) {
                    // Every player in the hit box grown by 12 who passes the filter gets the
                    // 60-tick effect, not just the target.
                    nearby.method_6092(new class_1293(class_1294.field_38092, 60, 0, true, false, true));
                }
                // 240 plus a random bound of 161 puts the next cycle between 240 and 400 ticks.
                darknessCooldown = 240 + this.method_59922().method_43048(161);
            }
        } else {
            // Out of range, the cooldown rises by one per tick but is capped at 120. A fresh 240
            // to 400 draw therefore drops straight to 120 on the first tick without a close
            // target.
            darknessCooldown = Math.min(120, darknessCooldown + 1);
        }

        if (this.field_6012 % 6 == 0 && this.method_24828()) {
            serverLevel.method_65096(class_2398.field_38002, this.method_23317(), this.method_23318() + 0.08D, this.method_23321(), 2, 0.22D, 0.02D, 0.22D, 0.005D);
        }
    }

    private boolean isObservedBy(class_1657 player) {
        // Line of sight is checked first. The dot product of two unit vectors above 0.965 means
        // the player's look direction is within about 15.2 degrees of the line from the player's
        // method_33571 point to the stalker's.
        if (!player.method_6057(this)) return false;
        class_243 toward = this.method_33571().method_1020(player.method_33571()).method_1029();
        return player.method_5720().method_1029().method_1026(toward) > 0.965D;
    }

    @Override
    protected class_3414 method_5994() {
        return ModSounds.DISTORTED_MOVE;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return ModSounds.JAW_CREAK;
    }

    @Override
    protected class_3414 method_6002() {
        return ModSounds.REALM_WHISPER;
    }

    @Override
    protected void method_6099(class_3218 level, class_1282 source, boolean recentlyHit) {
        super.method_6099(level, source, recentlyHit);
        // The eye stack is added after the parent's drop handling, the same pattern
        // InfernalStalkerEntity uses.
        this.method_5775(level, new class_1799(ModItems.WHITE_HOT_EYE));
    }
}
