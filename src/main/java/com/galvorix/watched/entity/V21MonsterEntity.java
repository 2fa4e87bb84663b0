/*
 * Implements the shared hostile mob behind all twenty V21Entities types, choosing per-type
 * behaviour at run time by variant, the position of the type's path in V21Entities.MONSTER_IDS.
 * Each server-side method_5773 call takes the current method_5968 player and runs only the
 * branches for that index: freezing while stared at, re-pathing from depth, toggling method_5648,
 * copying the player's name, applying class_1293 instances nearby, or calling method_6025 for the
 * last two. watchedTicks links the freeze branch to method_6121, and method_6099 picks a drop from
 * V21Content.MATERIALS by the same index.
 */
package com.galvorix.watched.entity;

import com.galvorix.watched.content.V21Content;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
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
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public final class V21MonsterEntity extends class_1588 {
    /**
     * Counts observed calls for variants 0, 5 and 15 and resets to 0 on the first unobserved call;
     * other variants never touch it, so for them method_6121 is never blocked.
     */
    private int watchedTicks;

    public V21MonsterEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
        // variant() is resolved from the type here, giving 80 for variants 18 and 19 and 18 +
        // variant otherwise, such as 25 for variant 7.
        this.field_6194 = this.variant() >= 18 ? 80 : 18 + this.variant();
        this.method_5942().method_6354(true);
    }

    /**
     * Every type registers these same values; health is raised per id only for monsters created
     * through V21Entities.spawn.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 72.0)
                .method_26868(class_5134.field_23717, 48.0)
                .method_26868(class_5134.field_23719, 0.27)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23724, 4.0)
                .method_26868(class_5134.field_23718, 0.22);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new class_1366(this, 1.05, false));
        this.field_6201.method_6277(6, new class_1394(this, 0.72));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 24.0f));
        this.field_6201.method_6277(8, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    // Index of this entity's type id in MONSTER_IDS, or 0 if not found.
    public int variant() {
        // Only the path is compared, not the namespace, with a linear scan on every call; an
        // unknown path returns 0 and so behaves exactly like window_watcher.
        class_2960 id = class_7923.field_41177.method_10221(method_5864());
        String path = id.method_12832();
        for (int i = 0; i < V21Entities.MONSTER_IDS.length; i++) {
            if (V21Entities.MONSTER_IDS[i].equals(path)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_73183() instanceof class_3218)) {
            return;
        }
        // Computed once per call and reused by every branch below.
        int variant = variant();
        // There is no stored player here; without a class_1657 from method_5968 nothing below
        // runs, and watchedTicks keeps whatever value it had.
        class_1657 target = method_5968() instanceof class_1657 player ? player : null;
        if (target == null || target.method_68878() || target.method_7325()) {
            return;
        }
        // Variants 0, 5 and 15 are window_watcher, mirror_double and blinking_man.
        if (variant == 0 || variant == 5 || variant == 15) {
            if (isObservedBy(target)) {
                method_5942().method_6340();
                method_18800(0.0, method_18798().field_1351, 0.0);
                watchedTicks++;
            } else {
                watchedTicks = 0;
            }
        }
        // Applies only when method_23318 is more than 10 below the target level's method_8615,
        // such as below 53 if that returns 63, and only on ages divisible by 20.
        if (variant == 1 && method_23318() < target.method_73183().method_8615() - 10 && field_6012 % 20 == 0) {
            method_5942().method_6335(target, 1.28);
        }
        // For variant 2, method_5648(true) covers ages 0 to 37 of each 80-call cycle and false
        // covers the other 42.
        if (variant == 2 && field_6012 % 80 < 38) {
            method_5648(true);
        } else if (variant == 2) {
            method_5648(false);
        }
        // Runs only if a usable target exists at exactly age 20; if the early return fires on that
        // call, the name is never copied.
        if (variant == 3 && field_6012 == 20) {
            method_5665(target.method_5476().method_27661());
            method_5880(true);
        }
        // Checked only on ages divisible by 80, such as 80 and 160, so a player who stays within
        // range gets a new class_1293 at most once per 80 calls.
        if ((variant == 6 || variant == 14) && method_5858(target) < 49.0 && field_6012 % 80 == 0) {
            target.method_6092(new class_1293(class_1294.field_38092, 80, 0));
        }
        // Same pattern with threshold 25.0, a 60-call cadence and arguments 60 and 1.
        if (variant == 9 && method_5858(target) < 25.0 && field_6012 % 60 == 0) {
            target.method_6092(new class_1293(class_1294.field_5909, 60, 1));
        }
        // Variants 18 and 19 call method_6025(0.5f) on every 20th call, which adds up to 10 over
        // 400 calls.
        if (variant >= 18 && field_6012 % 20 == 0) {
            method_6025(0.5f);
        }
    }

    // True when the player can see this entity and is looking almost straight at it.
    private boolean isObservedBy(class_1657 player) {
        if (!player.method_6057(this)) {
            return false;
        }
        class_243 toward = method_33571().method_1020(player.method_33571()).method_1029();
        // Slightly looser than SurfaceWatcherEntity's 0.965: a cosine above 0.96 allows about 16
        // degrees.
        return player.method_5720().method_1029().method_1026(toward) > 0.96;
    }

    @Override
    public boolean method_6121(class_3218 level, class_1297 target) {
        // Any nonzero watchedTicks skips the super call, so a frozen monster cannot pass
        // method_6121 until an unobserved call resets the count.
        return watchedTicks == 0 && super.method_6121(level, target);
    }

    @Override
    protected void method_6099(class_3218 level, class_1282 source, boolean recentlyHit) {
        super.method_6099(level, source, recentlyHit);
        // Indexes MATERIALS by variant modulo its size, so the list wraps; with 8 materials,
        // variant 11 drops index 3.
        method_5775(level, new class_1799(V21Content.MATERIALS.get(variant() % V21Content.MATERIALS.size())));
    }
}
