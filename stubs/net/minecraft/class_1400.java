// Stand-in for the host (Minecraft 1.21.11): ActiveTargetGoal, inert.
package net.minecraft;

/**
 * Only stores its arguments; the host's goal uses them to seek a target.
 */
public class class_1400<T extends class_1309> extends class_1352 {
    public final Class<T> targetType;
    public final boolean checkVisibility;

    public class_1400(class_1308 mob, Class<T> targetType, boolean checkVisibility) {
        super(mob);
        this.targetType = targetType;
        this.checkVisibility = checkVisibility;
    }
}
