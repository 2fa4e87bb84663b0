/*
 * Drives the mod's screens through a class_310 client started against a TestHost server. It clicks
 * buttons picked by label and checks which screen is current, how many class_1802.field_8360 items
 * the player holds, and what lands in the config JSON on disk. Each test starts its client with
 * class_310.start and calls class_310.stop in finally. The settings test writes the earlier config
 * back and reloads WatchedConfig, because the file and WatchedConfig are shared by every test in
 * the JVM.
 */
package com.galvorix.watched;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvorix.watched.client.AboutModScreen;
import com.galvorix.watched.client.WatchedSettingsScreen;
import com.galvorix.watched.config.WatchedConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_481;
import net.minecraft.class_490;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ScreensTest {
    /**
     * The file that settings clicks write; saved() reads it back, and the settings test restores
     * it afterwards.
     */
    private static final Path CONFIG = TestHost.GAME_DIR.resolve("config/watched_from_afar.json");

    // The screen's button whose label has this translation key (or this literal text).
    private static class_4185 button(class_437 screen, String label) {
        // A label matches the text's translation key when it has one, otherwise its plain string,
        // which is how the literal "<" and ">" buttons are found; the first match wins, and no
        // match fails with the label.
        return screen.buttons().stream().filter(button -> {
            class_2561 text = button.method_25369();
            return label.equals(text.translationKey() != null ? text.translationKey() : text.getString());
        }).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }

    /**
     * Searches the client's current screen field_1755, so it finds buttons only after method_1507
     * or a click has put that screen there.
     */
    private static class_4185 button(class_310 client, String label) {
        return button(client.field_1755, label);
    }

    /**
     * Sums the stack sizes of every slot holding class_1802.field_8360; tests compare before and
     * after a click, so items already held do not matter.
     */
    private static int books(class_3222 player) {
        int count = 0;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            if (player.method_31548().method_5438(slot).method_7909() == class_1802.field_8360) {
                count += player.method_31548().method_5438(slot).method_7947();
            }
        }
        return count;
    }

    /**
     * Parses the file anew on each call, so assertions check what reached disk rather than
     * WatchedConfig's memory.
     */
    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    /**
     * Each listed screen must get an about button whose back button returns that very screen
     * object, and class_490 a button adding one class_1802.field_8360.
     */
    @Test
    void hostScreensGetAboutAndBookButtons() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ScreensHost", false);
        class_310 client = class_310.start(server, player);
        try {
            for (class_437 screen : List.of(new class_442(), new class_481(player))) {
                client.method_1507(screen);
                assertTrue(button(client, "button.watched_from_afar.about").click());
                assertTrue(client.field_1755 instanceof AboutModScreen);
                assertTrue(button(client, "button.watched_from_afar.back").click());
                assertSame(screen, client.field_1755);
            }
            client.method_1507(new class_490(player));
            int books = books(player);
            assertTrue(button(client, "button.watched_from_afar.book").click());
            assertEquals(books + 1, books(player));
        } finally {
            class_310.stop();
        }
    }

    /**
     * Pages run from 1 to 9: click returns false for "<" on the first page and for ">" on the
     * last, and the page line is read from a drawn frame.
     */
    @Test
    void aboutScreenPagesAndLeadsToBookAndSettings() {
        MinecraftServer server = TestHost.server();
        class_3222 player = server.joinPlayer("ScreensAbout", false);
        class_310 client = class_310.start(server, player);
        try {
            class_442 title = new class_442();
            client.method_1507(title);
            button(client, "button.watched_from_afar.about").click();
            class_437 about = client.field_1755;
            class_4185 previous = button(about, "<");
            class_4185 next = button(about, ">");
            assertFalse(previous.click());
            // Eight clicks of ">" move from page 1 to page 9, each reporting true, so the ninth
            // reports false.
            for (int page = 2; page <= 9; page++) {
                assertTrue(next.click());
            }
            assertFalse(next.click());
            // A frame must be rendered for lastHud to hold the drawn texts; the expected line is
            // the page key formatted with 9 and 9.
            client.renderFrame();
            String pageLine = class_2561.method_43469("screen.watched_from_afar.page", 9, 9).getString();
            assertTrue(client.lastHud.texts.stream().map(class_332.Text::text).anyMatch(pageLine::equals));
            assertTrue(previous.click());
            assertTrue(next.field_22763);

            int books = books(player);
            assertTrue(button(about, "button.watched_from_afar.give_book").click());
            assertEquals(books + 1, books(player));

            // Back from settings returns the same about instance, and back again returns the title
            // screen it was opened from.
            button(about, "button.watched_from_afar.settings").click();
            assertTrue(client.field_1755 instanceof WatchedSettingsScreen);
            button(client, "button.watched_from_afar.back").click();
            assertSame(about, client.field_1755);
            button(client, "button.watched_from_afar.back").click();
            assertSame(title, client.field_1755);
        } finally {
            class_310.stop();
        }
    }

    /**
     * Each assertion reads saved() right after its click, so every click must write the file at
     * once.
     */
    @Test
    void settingsScreenChangesAndSavesEachSettingAtOnce() throws Exception {
        MinecraftServer server = TestHost.server();
        class_310 client = class_310.start(server, server.joinPlayer("ScreensSettings", false));
        String before = new Gson().toJson(WatchedConfig.get());
        try {
            // Resetting first makes the cycles below start from known values whatever earlier
            // tests changed.
            WatchedConfig.reset();
            client.method_1507(new WatchedSettingsScreen(null));
            // difficulty from standard: mode, frequency, damage, aggression chance
            String[][] difficulties = {{"nightmare", "1.35", "1.5", "0.12"}, {"atmospheric", "0.45", "0.5", "0.01"},
                {"standard", "0.65", "1.0", "0.035"}};
            // Three clicks cycle nightmare, atmospheric and back to standard, and each click sets
            // the three tuned values along with the mode.
            for (String[] preset : difficulties) {
                button(client, "setting.watched_from_afar.difficulty").click();
                JsonObject saved = saved();
                assertEquals(preset[0], saved.get("difficultyMode").getAsString());
                assertEquals(Double.parseDouble(preset[1]), saved.get("eventFrequencyMultiplier").getAsDouble());
                assertEquals(Double.parseDouble(preset[2]), saved.get("damageMultiplier").getAsDouble());
                assertEquals(Double.parseDouble(preset[3]), saved.get("rareAggressionChance").getAsDouble());
            }
            // each press steps to the next value (0.65 counts as 0.5) and makes the mode custom
            String[][] steps = {{"frequency", "eventFrequencyMultiplier", "1.0", "2.0", "4.0", "0.5"},
                {"damage", "damageMultiplier", "1.5", "2.0", "0.0", "0.5"},
                {"home_minutes", "homeRecognitionMinutes", "10", "20", "1", "3"}};
            // These start from what the last preset left: frequency 0.65 goes 1.0, 2.0, 4.0 and
            // wraps to 0.5; damage 1.0 goes 1.5, 2.0, 0.0, 0.5; step[0] names any failing
            // assertion.
            for (String[] step : steps) {
                for (int i = 2; i < step.length; i++) {
                    button(client, "setting.watched_from_afar." + step[0]).click();
                    assertEquals(Double.parseDouble(step[i]), saved().get(step[1]).getAsDouble(), step[0]);
                }
            }
            assertEquals("custom", saved().get("difficultyMode").getAsString());
            // The button label must be the difficulty key formatted with the custom key's text,
            // compared as resolved strings.
            assertEquals(class_2561.method_43469("setting.watched_from_afar.difficulty",
                    class_2561.method_43471("setting.watched_from_afar.difficulty.custom")).getString(),
                    button(client, "setting.watched_from_afar.difficulty").method_25369().getString());
            String[][] toggles = {{"jumpscares", "allowJumpscares"}, {"sleep", "allowSleepEvents"},
                {"clues", "allowAtmosphericClues"}, {"fires", "allowHouseFires"},
                {"mechanics", "allowSubtleMechanics"}, {"blocks", "allowBlockChanges"}};
            // Each toggle is checked against its own value before the click, so the test holds
            // whatever the defaults are.
            for (String[] toggle : toggles) {
                boolean was = saved().get(toggle[1]).getAsBoolean();
                button(client, "setting.watched_from_afar." + toggle[0]).click();
                assertEquals(!was, saved().get(toggle[1]).getAsBoolean(), toggle[0]);
            }
            button(client, "button.watched_from_afar.reset").click();
            // Reset must write exactly the defaults of a fresh WatchedConfig.Values, compared as
            // parsed JSON trees.
            assertEquals(JsonParser.parseString(new Gson().toJson(new WatchedConfig.Values())), saved());
        } finally {
            // Restoring the file and reloading keeps later tests in this JVM from seeing the
            // values set here.
            Files.writeString(CONFIG, before);
            WatchedConfig.load();
            class_310.stop();
        }
    }
}
