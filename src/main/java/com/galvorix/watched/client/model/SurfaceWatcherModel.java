/*
 * Defines a plain, broad humanoid model with an outer shell over the head, whose animation mostly
 * comes from the parent model. createBodyLayer builds the part tree on a 64 by 64 texture. Each
 * frame, method_17087 runs the parent pose, then adds a slow drift to the head turn and cuts the
 * arm swing.
 */
package com.galvorix.watched.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_3532;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_572;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public final class SurfaceWatcherModel extends class_572<class_10034> {
	public SurfaceWatcherModel(class_630 root) {
		super(root);
	}

	public static class_5607 createBodyLayer() {
		class_5609 mesh = class_572.method_32011(class_5605.field_27715, 0.0F);
		class_5610 root = mesh.method_32111();
		class_5610 head = root.method_32117("head", class_5606.method_32108().method_32101(0, 0)
				.method_32097(-4.0F, -9.0F, -4.0F, 8.0F, 9.0F, 8.0F), class_5603.method_32090(0.0F, -9.0F, 0.0F));
		// The hat box is 10 by 11 by 10 around the 8 by 9 by 8 head and is grown by a further
		// 0.25, so it draws as a shell over the head. The zero transform keeps it on the head
		// pivot.
		head.method_32117("hat", class_5606.method_32108().method_32101(32, 0)
				.method_32098(-5.0F, -10.0F, -5.0F, 10.0F, 11.0F, 10.0F, new class_5605(0.25F)), class_5603.field_27701);
		// The body pivot at -9 plus its 19-unit height ends at 10, which is where both legs pivot.
		root.method_32117("body", class_5606.method_32108().method_32101(0, 20)
				.method_32097(-7.0F, 0.0F, -3.0F, 14.0F, 19.0F, 6.0F), class_5603.method_32090(0.0F, -9.0F, 0.0F));
		root.method_32117("right_arm", class_5606.method_32108()
				.method_32101(40, 22).method_32097(-2.5F, -2.0F, -2.5F, 5.0F, 22.0F, 5.0F), class_5603.method_32090(-8.0F, -6.0F, 0.0F));
		// Both arms read texture area (40, 22), and method_32096 mirrors it for the left arm.
		root.method_32117("left_arm", class_5606.method_32108().method_32101(40, 22).method_32096()
				.method_32097(-2.5F, -2.0F, -2.5F, 5.0F, 22.0F, 5.0F), class_5603.method_32090(8.0F, -6.0F, 0.0F));
		root.method_32117("right_leg", class_5606.method_32108()
				.method_32101(0, 45).method_32097(-3.0F, 0.0F, -3.0F, 6.0F, 14.0F, 6.0F), class_5603.method_32090(-3.0F, 10.0F, 0.0F));
		root.method_32117("left_leg", class_5606.method_32108().method_32101(24, 45).method_32096()
				.method_32097(-3.0F, 0.0F, -3.0F, 6.0F, 14.0F, 6.0F), class_5603.method_32090(3.0F, 10.0F, 0.0F));
		return class_5607.method_32110(mesh, 64, 64);
	}

	@Override
	public void method_17087(class_10034 state) {
		super.method_17087(state);
		// Slow head turn added on top of the look direction; arms barely swing
		this.field_3398.field_3675 += class_3532.method_15374(state.field_53328 * 0.025F) * 0.08F;
		// Scaling after the parent pose keeps the swing's timing but leaves 35% of it, so a swing
		// of 1.0 becomes 0.35.
		this.field_3401.field_3654 *= 0.35F;
		this.field_27433.field_3654 *= 0.35F;
	}
}
