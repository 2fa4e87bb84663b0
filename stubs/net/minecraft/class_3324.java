// Stand-in for the host (Minecraft 1.21.11): PlayerManager, the server's players in join order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) if (player.method_5667().equals(uuid)) return player;
        return null;
    }

    // broadcast: every player gets the message (in chat, or on the action bar when overlay)
    public void method_43514(class_2561 message, boolean overlay) {
        for (class_3222 player : new ArrayList<>(players)) player.method_7353(message, overlay);
    }
}
