// Stand-in for the host (Minecraft 1.21.11): DamageSources, the factory entity method_48923 returns.
package net.minecraft;

public class class_8109 {
    private static final class_1282 GENERIC = new class_1282("generic", null);
    private static final class_1282 MAGIC = new class_1282("magic", null);

    public class_1282 method_48830() { return GENERIC; }

    public class_1282 method_48831() { return MAGIC; }

    public class_1282 method_48812(class_1309 attacker) { return new class_1282("mob", attacker); }
}
