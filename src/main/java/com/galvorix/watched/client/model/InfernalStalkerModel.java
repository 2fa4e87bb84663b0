/*
 * Defines a hunched humanoid model with a hinged jaw, built on the parent humanoid model.
 * createBodyLayer builds the part tree on a 64 by 64 texture, and the constructor looks the jaw up
 * from that tree. Each frame, method_17087 runs the parent pose first, then overrides the torso
 * tilt and the jaw swing and shrinks the arm swing.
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
public final class InfernalStalkerModel extends class_572<class_10034> {
	private final class_630 jaw;

	public InfernalStalkerModel(class_630 root) {
		super(root);
		// The jaw is a child of the head, so it turns with the head. This name must match the
		// "jaw" part added in createBodyLayer.
		this.jaw = this.field_3398.method_32086("jaw");
	}

	public static class_5607 createBodyLayer() {
		// Parts added below under the standard names replace the defaults in this base mesh.
		class_5609 mesh = class_572.method_32011(class_5605.field_27715, 0.0F);
		class_5610 root = mesh.method_32111();
		class_5610 head = root.method_32117("head", class_5606.method_32108().method_32101(0, 0)
				.method_32097(-5.0F, -8.0F, -5.0F, 10.0F, 8.0F, 8.0F), class_5603.method_32090(0.0F, -8.0F, -2.0F));
		head.method_32117("hat", class_5606.method_32108(), class_5603.field_27701);
		head.method_32117("jaw", class_5606.method_32108().method_32101(0, 32)
				.method_32097(-5.0F, 0.0F, -5.2F, 10.0F, 4.0F, 8.0F), class_5603.method_32090(0.0F, -2.0F, 0.0F));
		root.method_32117("body", class_5606.method_32108().method_32101(28, 16)
				.method_32097(-7.0F, 0.0F, -4.0F, 14.0F, 16.0F, 8.0F), class_5603.method_32091(0.0F, -8.0F, 1.0F, 0.22F, 0.0F, 0.0F));
		root.method_32117("right_arm", class_5606.method_32108()
				.method_32101(42, 0).method_32097(-2.5F, -2.0F, -2.5F, 5.0F, 20.0F, 5.0F), class_5603.method_32090(-8.0F, -5.0F, 1.0F));
		// The left arm is larger than the right (6 by 23 by 6 against 5 by 20 by 5) and has its
		// own texture area, which method_32096 mirrors.
		root.method_32117("left_arm", class_5606.method_32108().method_32101(40, 32).method_32096()
				.method_32097(-3.0F, -2.0F, -3.0F, 6.0F, 23.0F, 6.0F), class_5603.method_32090(8.5F, -4.0F, 1.5F));
		root.method_32117("right_leg", class_5606.method_32108()
				.method_32101(0, 44).method_32097(-2.5F, 0.0F, -2.5F, 5.0F, 18.0F, 5.0F), class_5603.method_32090(-3.0F, 6.0F, 0.5F));
		root.method_32117("left_leg", class_5606.method_32108().method_32101(20, 44).method_32096()
				.method_32097(-2.5F, 0.0F, -2.5F, 5.0F, 18.0F, 5.0F), class_5603.method_32090(3.0F, 6.0F, 0.5F));
		return class_5607.method_32110(mesh, 64, 64);
	}

	@Override
	public void method_17087(class_10034 state) {
		// The parent pose runs first, so the assignments below win over it.
		super.method_17087(state);
		// Hunched torso, jaw hanging open and swaying over time
		this.field_3391.field_3654 = 0.22F;
		// The jaw opens between 0.24 and 0.60 radians, with one cycle about every 37 units of
		// state.field_53328 (2π / 0.17).
		this.jaw.field_3654 = 0.42F + class_3532.method_15374(state.field_53328 * 0.17F) * 0.18F;
		// Scaling after the parent pose keeps the swing's timing but shrinks it. A right arm swing
		// of 1.0 becomes 0.72, and the left arm's becomes 0.64.
		this.field_3401.field_3654 *= 0.72F;
		this.field_27433.field_3654 *= 0.64F;
	}
}
