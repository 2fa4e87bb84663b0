// Stand-in for the host (Minecraft 1.21.11): StructureStart, whether a structure is there.
package net.minecraft;

public final class class_3449 {
    public static final class_3449 NONE = new class_3449(null);

    private final class_6880<class_3195> structure;

    public class_3449(class_6880<class_3195> structure) { this.structure = structure; }

    // hasChildren: true when a structure piece is there
    public boolean method_16657() { return structure != null; }

    public class_6880<class_3195> structure() { return structure; }
}
