/*
 * Defines a mob that targets players and exists only in the class_1937.field_25180 dimension: on
 * the server, any tick spent elsewhere removes it. Every attribute value it sets is higher than
 * the matching one in RealmStalkerEntity, and it uses a smaller goal set. While it has a target it
 * plays a roar every 80 ticks. On death it adds a COLD_EMBER stack after whatever the parent
 * produces.
 */
package com.galvorix.watched.entity;

import com.galvorix.watched.item.ModItems;
import com.galvorix.watched.sound.ModSounds;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1347;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public final class InfernalStalkerEntity extends class_1588 {
    public InfernalStalkerEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
        this.field_6194 = 55;
        this.method_5952(false);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1588.method_26918()
            .method_26868(class_5134.field_23716, 140.0D)
            .method_26868(class_5134.field_23717, 40.0D)
            .method_26868(class_5134.field_23719, 0.29D)
            .method_26868(class_5134.field_23721, 12.0D)
            .method_26868(class_5134.field_23724, 8.0D)
            .method_26868(class_5134.field_23718, 0.65D);
    }

    @Override
    protected void method_5959() {
        // The goal types of RealmStalkerEntity, without class_4255 and class_1361.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1366(this, 1.12D, false));
        this.field_6201.method_6277(6, new class_1394(this, 0.75D));
        this.field_6201.method_6277(7, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Removal is immediate, so one placed in any other dimension lasts at most one server
        // tick. RealmStalkerEntity turns into this type in exactly this dimension.
        if (!this.method_73183().method_8608() && this.method_73183().method_27983() != class_1937.field_25180) {
            this.method_31472();
            return;
        }

        // The roar plays when the age counter is a multiple of 80 and a target exists. Pitch is
        // 0.78 plus 0.12 times a random draw.
        if (!this.method_73183().method_8608() && this.field_6012 % 80 == 0 && this.method_5968() != null) {
            this.method_5783(ModSounds.INFERNAL_ROAR, 1.15F, 0.78F + this.method_59922().method_43057() * 0.12F);
        }
    }

    @Override
    protected class_3414 method_5994() {
        return ModSounds.INFERNAL_ROAR;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return ModSounds.JAW_CREAK;
    }

    @Override
    protected class_3414 method_6002() {
        return ModSounds.INFERNAL_ROAR;
    }

    @Override
    protected void method_6099(class_3218 level, class_1282 source, boolean recentlyHit) {
        super.method_6099(level, source, recentlyHit);
        // This runs after the parent call, so the ember is added on top of the normal drop
        // handling.
        this.method_5775(level, new class_1799(ModItems.COLD_EMBER));
    }
}
