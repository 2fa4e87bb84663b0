// Stand-in for the host (Minecraft 1.21.11): Registry, id <-> value maps in registration order, written from the mod's calls.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) { this.key = key; }

    /**
     * Nothing freezes this registry, so it never refuses late registration the way Minecraft's
     * frozen registries do.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id) || registry.idOf.containsKey(value)) {
            throw new IllegalStateException("Already registered: " + id + " in " + registry.key.method_29177());
        }
        registry.byId.put(id, value);
        registry.idOf.put(value, id);
        return value;
    }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        return method_10230(registry, key.method_29177(), value);
    }

    public class_5321<? extends class_2378<T>> method_46765() { return key; }

    // the id of a registered value, null when not registered
    public class_2960 method_10221(T value) { return idOf.get(value); }

    /**
     * An unknown id gives null, where Minecraft's block registry, a defaulted one, gives air.
     */
    public T method_10223(class_2960 id) { return byId.get(id); }

    public T get(class_2960 id) { return byId.get(id); }

    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    public Set<class_2960> method_10235() { return byId.keySet(); }

    public Stream<T> method_10220() { return byId.values().stream(); }

    public int size() { return byId.size(); }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
