/*
 * Edits the shared WatchedConfig through a grid of buttons, each cycling or toggling one setting
 * and saving the config at once. Labels are read from the config when built: the difficulty,
 * multiplier and reset buttons call method_41843 so every label is built again, while the on/off
 * and minutes buttons only relabel themselves. Changing a multiplier marks the difficulty as
 * custom. Closing saves once more and returns to the parent screen.
 */
package com.galvorix.watched.client;

import com.galvorix.watched.config.WatchedConfig;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class WatchedSettingsScreen extends class_437 {
    /**
     * Choices for the cycle buttons; a stored value missing from a list is snapped to its nearest
     * entry before stepping, so a press always lands on a listed value.
     */
    private static final double[] FREQUENCIES = {0.5D, 1.0D, 2.0D, 4.0D};
    private static final double[] DAMAGES = {0.0D, 0.5D, 1.0D, 1.5D, 2.0D};
    private static final int[] HOME_MINUTES = {1, 3, 5, 10, 20};
    /**
     * Presets for the difficulty button; custom is not among them, so from custom the lookup falls
     * back to index 0 and the next press lands on standard.
     */
    private static final String[] DIFFICULTIES = {"atmospheric", "standard", "nightmare"};

    private final class_437 parent;

    public WatchedSettingsScreen(class_437 parent) {
        super(class_2561.method_43471("screen.watched_from_afar.settings.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Two columns of 150-pixel buttons with an 8-pixel gap between them; single-button rows
        // are centred at centre minus 75, and rows are 24 pixels apart.
        int left = field_22789 / 2 - 154;
        int right = field_22789 / 2 + 4;
        int y = 52;
        addDifficultyButton(field_22789 / 2 - 75, y);
        y += 24;
        addCycleButton(left, y, "setting.watched_from_afar.frequency",
                () -> WatchedConfig.get().eventFrequencyMultiplier,
                value -> WatchedConfig.get().eventFrequencyMultiplier = value,
                FREQUENCIES);
        addCycleButton(right, y, "setting.watched_from_afar.damage",
                () -> WatchedConfig.get().damageMultiplier,
                value -> WatchedConfig.get().damageMultiplier = value,
                DAMAGES);
        y += 24;
        addBooleanButton(left, y, "setting.watched_from_afar.jumpscares",
                () -> WatchedConfig.get().allowJumpscares,
                value -> WatchedConfig.get().allowJumpscares = value);
        addBooleanButton(right, y, "setting.watched_from_afar.sleep",
                () -> WatchedConfig.get().allowSleepEvents,
                value -> WatchedConfig.get().allowSleepEvents = value);
        y += 24;
        addBooleanButton(left, y, "setting.watched_from_afar.clues",
                () -> WatchedConfig.get().allowAtmosphericClues,
                value -> WatchedConfig.get().allowAtmosphericClues = value);
        addBooleanButton(right, y, "setting.watched_from_afar.fires",
                () -> WatchedConfig.get().allowHouseFires,
                value -> WatchedConfig.get().allowHouseFires = value);
        y += 24;
        addBooleanButton(left, y, "setting.watched_from_afar.mechanics",
                () -> WatchedConfig.get().allowSubtleMechanics,
                value -> WatchedConfig.get().allowSubtleMechanics = value);
        addBooleanButton(right, y, "setting.watched_from_afar.blocks",
                () -> WatchedConfig.get().allowBlockChanges,
                value -> WatchedConfig.get().allowBlockChanges = value);
        y += 24;
        addHomeMinutesButton(field_22789 / 2 - 75, y);
        y += 30;
        method_37063(class_4185.method_46430(
                class_2561.method_43471("button.watched_from_afar.reset"), button -> {
                    // The rebuild that follows makes every label show the reset values.
                    WatchedConfig.reset();
                    method_41843();
                }).method_46434(field_22789 / 2 - 102, y, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("button.watched_from_afar.back"),
                button -> method_25419()).method_46434(field_22789 / 2 + 4, y, 98, 20).method_46431());
    }

    private void addDifficultyButton(int x, int y) {
        class_4185 button = class_4185.method_46430(difficultyLabel(), pressed -> {
            // Stays 0 when difficultyMode matches no preset, such as custom or an unknown string.
            int current = 0;
            for (int i = 0; i < DIFFICULTIES.length; i++) {
                if (DIFFICULTIES[i].equals(WatchedConfig.get().difficultyMode)) current = i;
            }
            // Wraps from nightmare to atmospheric, since (2 + 1) % 3 = 0. The whole screen is then
            // rebuilt so every button rereads the config after setDifficulty.
            WatchedConfig.setDifficulty(DIFFICULTIES[(current + 1) % DIFFICULTIES.length]);
            method_41843();
        }).method_46434(x, y, 150, 20).method_46431();
        method_37063(button);
    }

    /**
     * The key is built by appending difficultyMode, so each mode, custom included, needs its own
     * translation key.
     */
    private static class_2561 difficultyLabel() {
        return class_2561.method_43469("setting.watched_from_afar.difficulty",
                class_2561.method_43471("setting.watched_from_afar.difficulty."
                        + WatchedConfig.get().difficultyMode));
    }

    private void addBooleanButton(int x, int y, String key, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        // Flips the stored value, saves, then relabels from the getter so the text shows what was
        // stored.
        class_4185 button = class_4185.method_46430(booleanLabel(key, getter.get()), pressed -> {
            setter.accept(!getter.get());
            WatchedConfig.save();
            pressed.method_25355(booleanLabel(key, getter.get()));
        }).method_46434(x, y, 150, 20).method_46431();
        method_37063(button);
    }

    private void addCycleButton(int x, int y, String key, Supplier<Double> getter, Consumer<Double> setter,
            double[] values) {
        class_4185 button = class_4185.method_46430(class_2561.method_43469(key, format(getter.get())), pressed -> {
            // With FREQUENCIES, a stored 1.3 snaps to 1.0 at index 1, so the press sets 2.0; from
            // 4.0 it wraps to 0.5.
            int current = closest(values, getter.get());
            setter.accept(values[(current + 1) % values.length]);
            // A hand-set multiplier no longer matches a preset, so the mode becomes custom before
            // saving.
            WatchedConfig.get().difficultyMode = "custom";
            WatchedConfig.save();
            // Rebuilt so the difficulty button shows custom too.
            method_41843();
        }).method_46434(x, y, 150, 20).method_46431();
        method_37063(button);
    }

    private void addHomeMinutesButton(int x, int y) {
        class_4185 button = class_4185.method_46430(class_2561.method_43469(
                "setting.watched_from_afar.home_minutes", WatchedConfig.get().homeRecognitionMinutes), pressed -> {
                    // A stored 7 is 2 away from 5 and 3 away from 10, so it snaps to index 2 and
                    // the press sets 10; from 20 it wraps to 1.
                    int current = closest(HOME_MINUTES, WatchedConfig.get().homeRecognitionMinutes);
                    WatchedConfig.get().homeRecognitionMinutes = HOME_MINUTES[(current + 1) % HOME_MINUTES.length];
                    WatchedConfig.save();
                    pressed.method_25355(class_2561.method_43469("setting.watched_from_afar.home_minutes",
                            WatchedConfig.get().homeRecognitionMinutes));
                }).method_46434(x, y, 150, 20).method_46431();
        method_37063(button);
    }

    private static class_2561 booleanLabel(String key, boolean enabled) {
        return class_2561.method_43469(key, class_2561.method_43471(enabled
                ? "setting.watched_from_afar.on" : "setting.watched_from_afar.off"));
    }

    /**
     * Returns the index of the entry nearest current; the strict less-than keeps the earlier index
     * on ties, so 0.75 between 0.5 and 1.0 picks 0.5, and a NaN compares false everywhere and
     * yields 0.
     */
    private static int closest(double[] values, double current) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i] - current) < Math.abs(values[best] - current)) best = i;
        }
        return best;
    }

    /**
     * Same nearest-entry rule for whole minutes.
     */
    private static int closest(int[] values, int current) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i] - current) < Math.abs(values[best] - current)) best = i;
        }
        return best;
    }

    private static String format(double value) {
        // Whole numbers lose the decimal point, so 2.0 shows as 2 while 0.5 stays 0.5.
        return value == Math.rint(value) ? Integer.toString((int) value) : Double.toString(value);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(0, 0, field_22789, field_22790, 0xF0000000);
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFE0B0FF);
        graphics.method_27534(field_22793,
                class_2561.method_43471("screen.watched_from_afar.settings.note"),
                field_22789 / 2, 34, 0xFFAAAAAA);
        // Called last so the buttons are drawn over the backdrop and text.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Each button already saves after its own change; this save also runs when nothing was
        // pressed.
        WatchedConfig.save();
        class_310.method_1551().method_1507(parent);
    }
}
