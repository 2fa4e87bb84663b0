/*
 * Shows a paged guide inside a dark panel, one page of title and body translation keys at a time,
 * with a row of buttons to step between pages, ask the server for a book, open the settings screen
 * or go back. The page index is the only mutable state. The arrow buttons change it, and
 * updateButtons disables each arrow at its end of the list, so rendering can index the list
 * directly. Closing goes back to the screen passed to the constructor.
 */
package com.galvorix.watched.client;

import com.galvorix.watched.network.BookRequestPayload;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public final class AboutModScreen extends class_437 {
    /**
     * Nine pages in display order, each holding a title key and a body key that are only looked up
     * when the page is drawn.
     */
    private static final List<Page> PAGES = List.of(
            new Page("screen.watched_from_afar.surface.title",
                    "screen.watched_from_afar.surface.text"),
            new Page("screen.watched_from_afar.cave.title",
                    "screen.watched_from_afar.cave.text"),
            new Page("screen.watched_from_afar.strangler.title",
                    "screen.watched_from_afar.strangler.text"),
            new Page("screen.watched_from_afar.book.title",
                    "screen.watched_from_afar.book.text"),
            new Page("screen.watched_from_afar.home.title",
                    "screen.watched_from_afar.home.text"),
            new Page("screen.watched_from_afar.false_safety.title",
                    "screen.watched_from_afar.false_safety.text"),
            new Page("screen.watched_from_afar.realm.title",
                    "screen.watched_from_afar.realm.text"),
            new Page("screen.watched_from_afar.realm_stalker.title",
                    "screen.watched_from_afar.realm_stalker.text"),
            new Page("screen.watched_from_afar.mechanics.title",
                    "screen.watched_from_afar.mechanics.text")
    );

    private final class_437 parent;
    /**
     * Zero-based index into PAGES; it stays between 0 and PAGES.size() - 1 only because the arrow
     * that would leave that range is disabled.
     */
    private int page;
    private class_4185 previousButton;
    private class_4185 nextButton;

    public AboutModScreen(class_437 parent) {
        super(class_2561.method_43470("Watched From Afar V1.17 \u2014 WFA Info"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // One row of five buttons 28 pixels above the bottom edge. Their x offsets from the centre
        // run from -148 to +168, with 4-pixel gaps between buttons and 6 before the book button.
        int y = field_22790 - 28;
        // The two arrows are kept in fields, taken from what method_37063 returns, so
        // updateButtons can enable or disable them later.
        previousButton = method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> {
            page--;
            updateButtons();
        }).method_46434(field_22789 / 2 - 148, y, 32, 20).method_46431());
        nextButton = method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> {
            page++;
            updateButtons();
        }).method_46434(field_22789 / 2 - 112, y, 32, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("button.watched_from_afar.give_book"),
                button -> requestBook()).method_46434(field_22789 / 2 - 74, y, 90, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("button.watched_from_afar.settings"),
                button -> class_310.method_1551().method_1507(new WatchedSettingsScreen(this)))
                .method_46434(field_22789 / 2 + 20, y, 82, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("button.watched_from_afar.back"),
                button -> method_25419()).method_46434(field_22789 / 2 + 106, y, 62, 20).method_46431());
        // On first open page is 0, so this disables the left arrow; without it a press would make
        // page -1 and the next render would throw from PAGES.get.
        updateButtons();
    }

    private void updateButtons() {
        previousButton.field_22763 = page > 0;
        // With nine pages the right arrow turns off once page reaches 8.
        nextButton.field_22763 = page < PAGES.size() - 1;
    }

    private static void requestBook() {
        // When the connection cannot carry this payload type the press does nothing rather than
        // failing.
        if (ClientPlayNetworking.canSend(BookRequestPayload.TYPE)) {
            ClientPlayNetworking.send(BookRequestPayload.INSTANCE);
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(0, 0, field_22789, field_22790, 0xE6000000);
        // The panel is at most 340 pixels wide and keeps 16-pixel margins; in a 300-pixel-wide
        // window left is max(16, -20) = 16 and right is min(284, 320) = 284.
        int left = Math.max(16, field_22789 / 2 - 170);
        int right = Math.min(field_22789 - 16, field_22789 / 2 + 170);
        graphics.method_25294(left, 14, right, field_22790 - 36, 0xD5101018);
        graphics.method_25294(left, 14, right, 16, 0xFF7B1FA2);
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 24, 0xFFE0B0FF);
        graphics.method_27534(field_22793,
                class_2561.method_43469("screen.watched_from_afar.page", page + 1, PAGES.size()),
                field_22789 / 2, 38, 0xFF888899);
        Page current = PAGES.get(page);
        graphics.method_27534(field_22793, class_2561.method_43471(current.titleKey()), field_22789 / 2,
                57, 0xFFFFFFFF);
        int y = 76;
        // Body text is wrapped to the panel width minus 14 pixels of padding on each side, and
        // each wrapped line moves y down by the font height plus 2.
        for (class_5481 line : field_22793.method_1728(class_2561.method_43471(current.textKey()),
                right - left - 28)) {
            graphics.method_51430(field_22793, line, left + 14, y, 0xFFD8D8E4, false);
            y += field_22793.field_2000 + 2;
        }
        // Called last so the buttons are drawn over the panel.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    @Environment(EnvType.CLIENT)
    private record Page(String titleKey, String textKey) {}
}
