// Stand-in for the host (Minecraft 1.21.11): ModelPartData, a part with boxes, a transform and named children.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5610 {
    private final class_5606 builder;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    public class_5610(class_5606 builder, class_5603 transform) {
        this.builder = builder;
        this.transform = transform;
    }

    // Adds (or replaces) a named child; a replaced child's own children carry over.
    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(builder, transform);
        class_5610 old = children.put(name, child);
        if (old != null) child.children.putAll(old.children);
        return child;
    }

    public class_5610 method_32116(String name) {
        return children.get(name);
    }

    // Harness: builds the ModelPart tree.
    public class_630 bake() {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake()));
        return new class_630(builder.cuboids, parts, transform);
    }
}
