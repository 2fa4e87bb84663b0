// Stand-in for the host (Minecraft 1.21.11): EntityRenderer, turns an entity into a render state.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    public float shadowRadius;

    protected class_897(class_5617.class_5618 context) {
    }

    public abstract S method_55269();

    public void method_62355(T entity, S state, float tickDelta) {
        state.x = entity.method_23317();
        state.y = entity.method_23318();
        state.z = entity.method_23321();
        state.field_53328 = entity.field_6012 + tickDelta;
    }

    // Harness: a fresh state filled from the entity, as the host does before drawing it.
    public final S renderState(T entity, float tickDelta) {
        S state = method_55269();
        method_62355(entity, state, tickDelta);
        return state;
    }
}
