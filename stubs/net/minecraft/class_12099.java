// Stand-in for the host (Minecraft 1.21.11): permission constants (from usage) and the check a command source gives.
package net.minecraft;

public record class_12099(String name, int level) {
    public static final class_12099 field_63210 = new class_12099("gamemasters", 2);

    // What ServerCommandSource.method_75037 returns.
    @FunctionalInterface
    public interface Permissions {
        boolean hasPermission(class_12099 permission);
    }

    public static Permissions ofLevel(int level) {
        return permission -> level >= permission.level();
    }
}
