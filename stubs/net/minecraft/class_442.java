// Stand-in for the host (Minecraft 1.21.11): TitleScreen, empty apart from what mods add.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Minecraft"));
    }
}
