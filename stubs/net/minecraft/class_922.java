// Stand-in for the host (Minecraft 1.21.11): LivingEntityRenderer, a model, a texture and feature layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, S extends class_10042, M extends class_583<? super S>>
        extends class_897<T, S> implements class_3883<S, M> {
    protected M field_4737; // model
    protected final List<class_3887<S, M>> field_4738 = new ArrayList<>(); // features
    protected final Object field_55298 = null; // item model manager; the stand-in draws no held items

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
        this.shadowRadius = shadowRadius;
    }

    protected final boolean method_4046(class_3887<S, M> feature) {
        return field_4738.add(feature);
    }

    @Override
    public M method_4038() {
        return field_4737;
    }

    public abstract class_2960 method_3885(S state);

    // Copies the look and a walk amplitude from the horizontal speed.
    @Override
    public void method_62355(T entity, S state, float tickDelta) {
        super.method_62355(entity, state, tickDelta);
        state.headYaw = 0.0F;
        state.pitch = entity.method_36455();
        class_243 v = entity.method_18798();
        state.field_53451 = (float) Math.min(1.0D, Math.sqrt(v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350) * 4.0D);
        state.field_53450 = state.field_53328 * state.field_53451;
    }

    // Harness: the feature layers added by the renderer.
    public List<class_3887<S, M>> features() {
        return field_4738;
    }
}
