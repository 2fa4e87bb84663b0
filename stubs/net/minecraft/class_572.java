// Stand-in for the host (Minecraft 1.21.11): BipedEntityModel, head, body, arms and legs with a plain walk swing.
package net.minecraft;

public class class_572<T extends class_10034> extends class_583<T> {
    public final class_630 field_3398; // head
    public final class_630 field_3394; // hat
    public final class_630 field_3391; // body
    public final class_630 field_3401; // right arm
    public final class_630 field_27433; // left arm
    public final class_630 field_3392; // right leg
    public final class_630 field_3397; // left leg

    public class_572(class_630 root) {
        super(root);
        field_3398 = root.method_32086("head");
        field_3394 = field_3398.method_32086("hat");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    // The six named parts, empty, with the hat under the head.
    public static class_5609 method_32011(class_5605 dilation, float pivotOffsetY) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        class_5610 head = root.method_32117("head", new class_5606(), class_5603.method_32090(0.0F, pivotOffsetY, 0.0F));
        head.method_32117("hat", new class_5606(), class_5603.field_27701);
        root.method_32117("body", new class_5606(), class_5603.method_32090(0.0F, pivotOffsetY, 0.0F));
        root.method_32117("right_arm", new class_5606(), class_5603.method_32090(-5.0F, 2.0F + pivotOffsetY, 0.0F));
        root.method_32117("left_arm", new class_5606(), class_5603.method_32090(5.0F, 2.0F + pivotOffsetY, 0.0F));
        root.method_32117("right_leg", new class_5606(), class_5603.method_32090(-1.9F, 12.0F + pivotOffsetY, 0.0F));
        root.method_32117("left_leg", new class_5606(), class_5603.method_32090(1.9F, 12.0F + pivotOffsetY, 0.0F));
        return data;
    }

    // Head follows the look; arms and legs swing opposite each other, scaled by the walk amplitude.
    @Override
    public void method_17087(T state) {
        super.method_17087(state);
        field_3398.field_3675 = (float) Math.toRadians(state.headYaw);
        field_3398.field_3654 = (float) Math.toRadians(state.pitch);
        float swing = (float) Math.cos(state.field_53450 * 0.6662F) * state.field_53451;
        field_3401.field_3654 = -swing;
        field_27433.field_3654 = swing;
        field_3392.field_3654 = swing * 1.4F;
        field_3397.field_3654 = -swing * 1.4F;
    }
}
