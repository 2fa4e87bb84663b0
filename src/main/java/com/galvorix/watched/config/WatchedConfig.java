/*
 * Holds the mod's settings as one static Values object, read from and written to a pretty-printed
 * JSON file in the loader's config directory. load() parses the file and clamps the result through
 * sanitize(). It then writes the result back, so a file with missing or out-of-range fields is
 * rewritten in normalized form. save(), reset() and setDifficulty() all go through sanitize() and
 * write() while holding the class lock. get(), delay() and damage() read the current object
 * without that lock.
 */
package com.galvorix.watched.config;

import com.galvorix.watched.WatchedFromAfar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class WatchedConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("watched_from_afar.json");
    /**
     * load() and reset() replace this object outright. get() hands out the same instance, so a
     * caller that keeps the reference still holds the old object after a reload.
     */
    private static Values values = new Values();

    private WatchedConfig() {}

    public static synchronized void load() {
        try {
            if (Files.exists(PATH)) {
                try (Reader reader = Files.newBufferedReader(PATH)) {
                    Values loaded = GSON.fromJson(reader, Values.class);
                    // Gson returns null for an empty file, and this check keeps the current values
                    // in that case instead of clearing them.
                    if (loaded != null) values = loaded;
                }
            }
            values.sanitize();
            // A failed write is only logged by save(), so the loaded values stay.
            save();
        } catch (Exception error) {
            WatchedFromAfar.LOGGER.warn("Could not load watched_from_afar.json; defaults will be used", error);
            // Any read or parse failure falls back to defaults. The file is not rewritten here.
            values = new Values();
        }
    }

    public static synchronized void save() {
        try {
            // Sanitizing before every write keeps the file inside the ranges enforced in Values,
            // even when a caller changed fields directly through get().
            values.sanitize();
            write();
        } catch (Exception error) {
            WatchedFromAfar.LOGGER.warn("Could not save watched_from_afar.json", error);
        }
    }

    public static synchronized void reset() {
        values = new Values();
        save();
    }

    private static void write() throws Exception {
        Files.createDirectories(PATH.getParent());
        try (Writer writer = Files.newBufferedWriter(PATH)) {
            GSON.toJson(values, writer);
        }
    }

    public static Values get() {
        return values;
    }

    /**
     * Divides, rounds, and floors the result at one tick. For example, 200 ticks at 0.65 gives
     * round(307.7) = 308, and at 1.35 gives 148. A higher multiplier means shorter delays.
     */
    public static int delay(int baseTicks) {
        return Math.max(1, (int) Math.round(baseTicks / values.eventFrequencyMultiplier));
    }

    /**
     * Scales linearly with no rounding. For example, 6.0 at the nightmare multiplier of 1.5 gives
     * 9.0, and a multiplier of 0 makes every scaled value 0.
     */
    public static float damage(float baseDamage) {
        return (float) (baseDamage * values.damageMultiplier);
    }

    /**
     * Each preset sets all three tuning fields together. Any other name, including "custom" (which
     * sanitize() accepts), falls to the default branch, which applies the standard numbers and
     * rewrites the mode to "standard".
     */
    public static synchronized void setDifficulty(String mode) {
        values.difficultyMode = mode;
        switch (mode) {
            case "atmospheric" -> {
                values.eventFrequencyMultiplier = 0.45;
                values.damageMultiplier = 0.50;
                values.rareAggressionChance = 0.01;
            }
            case "standard" -> {
                values.eventFrequencyMultiplier = 0.65;
                values.damageMultiplier = 1.0;
                values.rareAggressionChance = 0.035;
            }
            case "nightmare" -> {
                values.eventFrequencyMultiplier = 1.35;
                values.damageMultiplier = 1.5;
                values.rareAggressionChance = 0.12;
            }
            default -> {
                values.difficultyMode = "standard";
                values.eventFrequencyMultiplier = 0.65;
                values.damageMultiplier = 1.0;
                values.rareAggressionChance = 0.035;
            }
        }
        save();
    }

    /**
     * Public fields are mapped by Gson by name. A field absent from the JSON keeps the initializer
     * value given here.
     */
    public static final class Values {
        public String difficultyMode = "standard";
        public double eventFrequencyMultiplier = 0.65;
        public double damageMultiplier = 1.0;
        public double rareAggressionChance = 0.035;
        public int homeRecognitionMinutes = 5;
        public boolean allowJumpscares = true;
        public boolean allowHouseFires = false;
        public boolean allowBlockChanges = true;
        public boolean allowSleepEvents = true;
        public boolean allowAtmosphericClues = true;

        // Structured director controls. All fields have defaults so
        // existing configuration files remain valid.
        public boolean allowSubtleMechanics = true;
        public boolean allowV2Director = true;
        public int v2MinimumEventSeconds = 210;
        public int v2EventVarianceSeconds = 210;
        private void sanitize() {
            // Any mode name outside these four reverts to "standard". The numeric fields are
            // clamped independently, so a valid name does not imply matching preset numbers.
            if (!List.of("atmospheric", "standard", "nightmare", "custom").contains(difficultyMode)) {
                difficultyMode = "standard";
            }
            eventFrequencyMultiplier = clamp(eventFrequencyMultiplier, 0.25, 4.0);
            damageMultiplier = clamp(damageMultiplier, 0.0, 5.0);
            rareAggressionChance = clamp(rareAggressionChance, 0.0, 1.0);
            homeRecognitionMinutes = Math.max(1, Math.min(60, homeRecognitionMinutes));

            // A hand-edited 0 becomes 60 for the minimum and 30 for the variance. Both values are
            // capped at 1800 seconds.
            v2MinimumEventSeconds = Math.max(60, Math.min(1_800, v2MinimumEventSeconds));
            v2EventVarianceSeconds = Math.max(30, Math.min(1_800, v2EventVarianceSeconds));
        }

        private static double clamp(double value, double minimum, double maximum) {
            return Math.max(minimum, Math.min(maximum, value));
        }
    }
}
