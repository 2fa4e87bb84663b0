// Stand-in for the host (Minecraft 1.21.11): BooleanProperty.
package net.minecraft;

public final class class_2746 extends class_2769<Boolean> {
    private class_2746(String name) {
        super(name);
    }

    public static class_2746 method_11825(String name) {
        return new class_2746(name);
    }
}
