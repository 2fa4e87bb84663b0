// Stand-in for the host (Minecraft 1.21.11): EntityAttribute, a named attribute with a default value.
package net.minecraft;

public class class_1320 {
    private final String name;
    private final double defaultValue;

    public class_1320(String name, double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public double method_6194() { return defaultValue; }

    @Override
    public String toString() { return name; }
}
