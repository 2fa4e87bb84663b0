// Stand-in for the host (Minecraft 1.21.11): ItemGroups, the keys of the vanilla tabs the mod names.
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public final class class_7706 {
    public static final class_5321<class_1761> field_40205 = class_5321.method_29179(class_7924.field_44688, class_2960.method_60655("minecraft", "spawn_eggs"));

    // Host side: a vanilla tab's stacks here are only those its modifyEntriesEvent listeners add
    public static List<class_1799> getDisplayStacks(class_5321<class_1761> key) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        return entries.getDisplayStacks();
    }

    private class_7706() {
    }
}
