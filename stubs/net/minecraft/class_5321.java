// Stand-in for the host (Minecraft 1.21.11): RegistryKey, written from the mod's calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only creating, interning and reading keys are here; the game's RegistryKey also offers checks
 * such as isOf and tryCast, and codecs.
 */
public final class class_5321<T> {
    // Keys are interned, as the host does, so the mod may compare them with ==.
    private static final Map<String, class_5321<?>> KEYS = new ConcurrentHashMap<>();
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return intern(registry.value, value);
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_2960 registry, class_2960 value) {
        return (class_5321<T>) KEYS.computeIfAbsent(registry + " / " + value, k -> new class_5321<>(registry, value));
    }

    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        return intern(class_2960.method_60656("root"), registry);
    }

    public class_2960 method_29177() { return value; }
    public class_2960 method_41185() { return registry; }

    @Override
    public boolean equals(Object o) { return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value); }

    @Override
    public int hashCode() { return 31 * registry.hashCode() + value.hashCode(); }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
