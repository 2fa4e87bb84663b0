// Stand-in for the host (Minecraft 1.21.11): BlockState, a value (block + property values).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Object> values;

    public class_2680(class_2248 block, Map<class_2769<?>, Object> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public class_2248 method_26204() {
        return block;
    }

    /**
     * Accepts any property, even one the block lacks, while the host throws
     * IllegalArgumentException for it.
     */
    public <T> class_2680 method_11657(class_2769<T> property, T value) {
        Map<class_2769<?>, Object> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
        return (T) values.get(property);
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    // solid: the block stops movement (not air, fire, torches, portals or lava)
    public boolean method_51367() {
        return block.settings.collision;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.contains(block);
    }

    /**
     * Either a full cube or empty, while the host gives the block's real shape, such as a slab's
     * half cube.
     */
    public class_265 method_26220(class_1937 world, class_2338 pos) {
        return block.settings.collision ? class_265.FULL : class_265.EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return values.isEmpty() ? block.toString() : block + "" + values;
    }
}
