// Stand-in for the host (Minecraft 1.21.11): RawFilteredPair, here only the raw value.
package net.minecraft;

public record class_9262<T>(T raw) {
    public static <T> class_9262<T> method_57137(T raw) {
        return new class_9262<>(raw);
    }
}
