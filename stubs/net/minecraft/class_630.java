// Stand-in for the host (Minecraft 1.21.11): ModelPart, a baked part with its pose and named children.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class class_630 {
    public float field_3657, field_3656, field_3655; // pivot x, y, z
    public float field_3654, field_3675, field_3674; // pitch, yaw, roll
    public boolean field_3665 = true; // visible
    public final List<class_5606.Cuboid> cuboids;
    private final Map<String, class_630> children;
    private final class_5603 defaultTransform;

    public class_630(List<class_5606.Cuboid> cuboids, Map<String, class_630> children, class_5603 defaultTransform) {
        this.cuboids = List.copyOf(cuboids);
        this.children = children;
        this.defaultTransform = defaultTransform;
        resetTransform();
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public boolean method_41919(String name) {
        return children.containsKey(name);
    }

    // Harness: the named children, in the order they were added.
    public Map<String, class_630> children() {
        return children;
    }

    // Harness: back to the pose the geometry gave, for this part and all below it.
    public void resetTransform() {
        field_3657 = defaultTransform.x();
        field_3656 = defaultTransform.y();
        field_3655 = defaultTransform.z();
        field_3654 = defaultTransform.pitch();
        field_3675 = defaultTransform.yaw();
        field_3674 = defaultTransform.roll();
        for (class_630 child : children.values()) child.resetTransform();
    }
}
