// Stand-in for the host (Minecraft 1.21.11): PlayerEntity, written from the mod's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private final class_1702 hunger = new class_1702();
    // Messages received through method_7353, in order: chat lines and action-bar lines.
    public final List<class_2561> chat = new ArrayList<>();
    public final List<class_2561> actionBar = new ArrayList<>();
    // Harness: sound event ids this player's client is sent, in order.
    public final List<String> heard = new ArrayList<>();
    public int field_7520;
    private boolean creative;
    private boolean spectator;
    private boolean sleeping;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        setUuid(profile.id());
    }

    public GameProfile method_7334() { return profile; }

    @Override
    public class_2561 method_5476() { return class_2561.method_43470(profile.name()); }

    public class_1661 method_31548() { return inventory; }
    public class_1702 method_7344() { return hunger; }

    @Override
    public class_1799 method_6047() { return inventory.method_7391(); }

    @Override
    public class_1799 method_6079() { return inventory.offHand; }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5810) inventory.offHand = stack;
        else inventory.method_5447(inventory.selectedSlot, stack);
    }

    // As on the host's server, a player's own sound goes to the players near it but not to itself.
    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (world != null) world.method_43128(this, method_23317(), method_23318(), method_23321(), sound, class_3419.field_15248, volume, pitch);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBar : chat).add(message);
    }

    // Throws the stack from the player's feet as an item entity.
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960() || !(world instanceof class_3218 level)) return null;
        class_1542 item = new class_1542(level, method_23317(), method_23318() + 0.3, method_23321(), stack);
        level.method_8649(item);
        return item;
    }

    public boolean method_68878() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    public boolean method_7325() { return spectator; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    @Override
    public boolean method_6113() { return sleeping; }
    public void setSleeping(boolean sleeping) { this.sleeping = sleeping; }

    public void method_7255(int levels) { field_7520 = Math.max(0, field_7520 + levels); }

    // A dead player stays in its level until the server respawns it.
    @Override
    protected void onDeath() {
    }
}
