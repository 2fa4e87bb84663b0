// Stand-in for the host (Minecraft 1.21.11): Screen, a size, a title and a list of buttons.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 {
    protected final class_2561 field_22785; // title
    public int field_22789; // width
    public int field_22790; // height
    protected class_310 field_22787; // client
    protected final class_327 field_22793 = new class_327();
    private final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    // Called by the host when the screen opens: size, init, then ScreenEvents.AFTER_INIT.
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        rebuild();
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        rebuild();
    }

    private void rebuild() {
        buttons.clear();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(field_22787, this, field_22789, field_22790);
    }

    protected class_4185 method_37063(class_4185 button) {
        buttons.add(button);
        return button;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) button.render(context, field_22793);
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    // Harness: the screen's buttons (Screens.getButtons gives this list).
    public List<class_4185> buttons() {
        return buttons;
    }

    // Harness: clicks the topmost button under the point; false when none took it.
    public boolean click(double x, double y) {
        for (int i = buttons.size() - 1; i >= 0; i--) {
            class_4185 button = buttons.get(i);
            if (button.method_25405(x, y)) return button.click();
        }
        return false;
    }
}
