// Stand-in for the host (Minecraft 1.21.11): ComponentType, a named key for an item stack component.
package net.minecraft;

public final class class_9331<T> {
    private final String name;

    public class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
