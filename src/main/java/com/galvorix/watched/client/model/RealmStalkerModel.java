/*
 * Defines a tall, thin humanoid model with a separate neck, two-segment legs and a jaw.
 * createBodyLayer builds the part tree on a 64 by 64 texture, and the constructor finds the jaw,
 * the neck and both calves by name. Each frame, method_17087 lets the parent compute its pose,
 * then damps and clamps every limb. It also adds time-driven sway to the neck and jaw and
 * walk-driven bending to the calves.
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
public final class RealmStalkerModel extends class_572<class_10034> {
	private final class_630 jaw;
	private final class_630 rightCalf;
	private final class_630 leftCalf;
	private final class_630 neck;

	public RealmStalkerModel(class_630 root) {
		super(root);
		this.jaw = this.field_3398.method_32086("jaw");
		this.rightCalf = this.field_3392.method_32086("calf");
		// Both legs have a child named "calf", so each lookup goes through its own leg part.
		this.leftCalf = this.field_3397.method_32086("calf");
		// The neck hangs off the root, not the head, so head rotation does not move it.
		this.neck = root.method_32086("neck");
	}

	public static class_5607 createBodyLayer() {
		class_5609 mesh = class_572.method_32011(class_5605.field_27715, 0.0F);
		class_5610 root = mesh.method_32111();
		class_5610 head = root.method_32117("head", class_5606.method_32108().method_32101(0, 0)
				.method_32097(-3.0F, -10.0F, -3.0F, 6.0F, 10.0F, 6.0F), class_5603.method_32090(1.0F, -15.0F, -1.0F));
		head.method_32117("hat", class_5606.method_32108(), class_5603.field_27701);
		head.method_32117("jaw", class_5606.method_32108().method_32101(0, 32)
				.method_32097(-2.5F, 0.0F, -3.2F, 5.0F, 3.0F, 6.0F), class_5603.method_32090(0.0F, -2.0F, 0.0F));
		root.method_32117("neck", class_5606.method_32108().method_32101(20, 0)
				.method_32097(-2.0F, -10.0F, -2.0F, 4.0F, 12.0F, 4.0F), class_5603.method_32091(0.0F, -7.0F, 0.0F, -0.12F, 0.08F, 0.04F));
		root.method_32117("body", class_5606.method_32108().method_32101(28, 16)
				.method_32097(-5.0F, 0.0F, -3.0F, 10.0F, 16.0F, 6.0F), class_5603.method_32091(0.0F, -8.0F, 1.0F, 0.1F, 0.0F, 0.0F));
		root.method_32117("right_arm", class_5606.method_32108()
				.method_32101(42, 0).method_32097(-2.0F, -2.0F, -2.0F, 4.0F, 24.0F, 4.0F), class_5603.method_32091(-6.0F, -5.0F, 1.0F, 0.0F, 0.0F, 0.08F));
		root.method_32117("left_arm", class_5606.method_32108().method_32101(40, 32).method_32096()
				.method_32097(-2.0F, -2.0F, -2.0F, 4.0F, 27.0F, 4.0F), class_5603.method_32091(6.0F, -4.0F, 1.5F, 0.0F, 0.0F, -0.14F));
		class_5610 rightLeg = root.method_32117("right_leg", class_5606.method_32108()
				.method_32101(0, 44).method_32097(-2.5F, 0.0F, -2.5F, 5.0F, 9.0F, 5.0F), class_5603.method_32091(-3.0F, 6.0F, 0.5F, -0.22F, 0.0F, 0.0F));
		// The calf pivots 8 units down the 9-unit thigh and is bent back 0.42 radians, the same
		// rest value that method_17087 bends the calves around.
		rightLeg.method_32117("calf", class_5606.method_32108().method_32101(20, 44)
				.method_32097(-2.0F, 0.0F, -2.0F, 4.0F, 9.0F, 4.0F), class_5603.method_32091(0.0F, 8.0F, 0.0F, 0.42F, 0.0F, 0.0F));
		class_5610 leftLeg = root.method_32117("left_leg", class_5606.method_32108().method_32101(0, 44).method_32096()
				.method_32097(-2.5F, 0.0F, -2.5F, 5.0F, 9.0F, 5.0F), class_5603.method_32091(3.0F, 6.0F, 0.5F, -0.22F, 0.0F, 0.0F));
		leftLeg.method_32117("calf", class_5606.method_32108().method_32101(20, 44).method_32096()
				.method_32097(-2.0F, 0.0F, -2.0F, 4.0F, 9.0F, 4.0F), class_5603.method_32091(0.0F, 8.0F, 0.0F, 0.42F, 0.0F, 0.0F));
		return class_5607.method_32110(mesh, 64, 64);
	}

	@Override
	public void method_17087(class_10034 state) {
		super.method_17087(state);
		// This is set every frame after the parent pose and matches the 0.1 body tilt given in the
		// layer only loosely, leaning the torso further to 0.2.
		this.field_3391.field_3654 = 0.2F;
		// Slow idle sway of the neck
		this.neck.field_3675 = 0.08F + class_3532.method_15374(state.field_53328 * 0.045F) * 0.12F;
		// The yaw above ranges from -0.04 to 0.20 radians. This roll sways by ±0.06 on a slower
		// period, about 203 units of state.field_53328 against about 140 for the yaw, so the two
		// rarely line up.
		this.neck.field_3674 = class_3532.method_15374(state.field_53328 * 0.031F) * 0.06F;
		// Damped and clamped limb swing for a stiff gait
		this.field_3401.field_3654 = class_3532.method_15363(this.field_3401.field_3654 * 0.58F + 0.12F, -0.72F, 0.78F);
		// The left arm uses a smaller scale and a negative offset, so the arms hang at different
		// angles. A swing of 1.0 gives 0.30, and -1.5 gives -0.90, which is clamped to -0.82.
		this.field_27433.field_3654 = class_3532.method_15363(this.field_27433.field_3654 * 0.48F - 0.18F, -0.82F, 0.68F);
		// Both legs share this mapping. A swing of 1.0 gives 0.50, and 1.2 gives 0.644, which is
		// clamped to 0.62. With no swing, the thighs sit at -0.22, their rest tilt in the layer.
		this.field_3392.field_3654 = class_3532.method_15363(this.field_3392.field_3654 * 0.72F - 0.22F, -0.92F, 0.62F);
		this.field_3397.field_3654 = class_3532.method_15363(this.field_3397.field_3654 * 0.72F - 0.22F, -0.92F, 0.62F);
		// Calves bend opposite each other in step with the walk cycle
		this.rightCalf.field_3654 = 0.42F + class_3532.method_15374(state.field_53450 * 0.6662F) * state.field_53451 * 0.32F;
		this.leftCalf.field_3654 = 0.42F + class_3532.method_15374(state.field_53450 * 0.6662F + (float) Math.PI) * state.field_53451 * 0.32F;
		// The jaw moves between -0.06 and 0.30 radians, with one cycle about every 33 units of
		// state.field_53328.
		this.jaw.field_3654 = 0.12F + class_3532.method_15374(state.field_53328 * 0.19F) * 0.18F;
	}
}
