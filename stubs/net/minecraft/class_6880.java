// Stand-in for the host (Minecraft 1.21.11): RegistryEntry, a value with its key, written from the mod's calls.
package net.minecraft;

import java.util.Optional;

public class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    public class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    // an entry with no key
    public static <T> class_6880<T> method_40223(T value) { return new class_6880<>(null, value); }

    public T comp_349() { return value; }

    public boolean method_40225(class_5321<T> other) { return key != null && key.equals(other); }

    public Optional<class_5321<T>> method_40230() { return Optional.ofNullable(key); }

    @Override
    public String toString() { return key == null ? String.valueOf(value) : key.method_29177().toString(); }
}
