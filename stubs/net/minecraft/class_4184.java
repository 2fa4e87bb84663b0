// Stand-in for the host (Minecraft 1.21.11): Camera, at the player's eyes looking where the player looks.
package net.minecraft;

import org.joml.Vector3f;

public class class_4184 {
    private class_243 position = class_243.field_1353;
    private Vector3f look = new Vector3f(0.0F, 0.0F, 1.0F);
    private boolean ready;

    // Harness: moves the camera to the entity's eyes and view direction.
    public void update(class_1297 entity) {
        position = entity.method_33571();
        class_243 v = entity.method_5720();
        look = new Vector3f((float) v.field_1352, (float) v.field_1351, (float) v.field_1350);
        ready = true;
    }

    public boolean method_19332() {
        return ready;
    }

    public class_243 method_71156() {
        return position;
    }

    public Vector3f method_19335() {
        return new Vector3f(look);
    }
}
