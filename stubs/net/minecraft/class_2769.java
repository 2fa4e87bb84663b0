// Stand-in for the host (Minecraft 1.21.11): Property, a named key of a block state.
package net.minecraft;

public abstract class class_2769<T> {
    private final String name;

    protected class_2769(String name) {
        this.name = name;
    }

    public String method_11899() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
