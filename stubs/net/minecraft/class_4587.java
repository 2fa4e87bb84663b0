// Stand-in for the host (Minecraft 1.21.11): MatrixStack; the stand-in never transforms, so one identity entry.
package net.minecraft;

public class class_4587 {
    private final class_4665 entry = new class_4665();

    public class_4665 method_23760() {
        return entry;
    }

    public static final class class_4665 {
    }
}
