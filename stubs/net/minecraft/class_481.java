// Stand-in for the host (Minecraft 1.21.11): CreativeInventoryScreen of a player, empty apart from what mods add.
package net.minecraft;

public class class_481 extends class_437 {
    public class_481(class_1657 player) {
        super(class_2561.method_43470(""));
    }
}
