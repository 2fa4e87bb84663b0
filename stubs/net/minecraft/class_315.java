// Stand-in for the host (Minecraft 1.21.11): GameOptions, only the view distance.
package net.minecraft;

public class class_315 {
    private final class_7172<Integer> viewDistance = new class_7172<>(12);

    public class_7172<Integer> method_42503() {
        return viewDistance;
    }
}
