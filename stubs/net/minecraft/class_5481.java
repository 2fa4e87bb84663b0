// Stand-in for the host (Minecraft 1.21.11): OrderedText, one line of resolved text, written from the mod's calls.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    String asString();

    static class_5481 of(String text) { return () -> text; }
}
