// Stand-in for the host (Minecraft 1.21.11): StatusEffectInstance, written from the mod's calls.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    /**
     * The count drops by one per tick() and the effect is dropped once it reaches zero, so a
     * duration of -1, which the game keeps as infinite, runs out after one tick here.
     */
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;
    private final boolean showIcon;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(type, duration, amplifier, ambient, showParticles, showParticles);
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_5591() { return ambient; }
    public boolean method_5581() { return showParticles; }
    public boolean method_5592() { return showIcon; }

    // one tick passes; false once the effect has run out
    public boolean tick() { return --duration > 0; }

    @Override
    public String toString() { return type + " x " + (amplifier + 1) + ", duration: " + duration; }
}
