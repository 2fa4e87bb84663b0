// Stand-in for the host (Minecraft 1.21.11): RaycastContext (+ ShapeType, FluidHandling), written from the mod's calls.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_3726 shapeContext;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_3726 shapeContext) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.shapeContext = shapeContext;
    }

    public class_243 method_17750() { return start; }
    public class_243 method_17747() { return end; }
    public class_3960 shapeType() { return shapeType; }
    public class_242 fluidHandling() { return fluidHandling; }
    public class_3726 shapeContext() { return shapeContext; }

    /**
     * These are plain constants, unlike the host, where shape types give block shapes and fluid
     * modes test fluids.
     */
    public enum class_3960 {
        field_17558, field_17559, field_23142
    }

    public enum class_242 {
        field_1348, field_1345, field_1347
    }
}
