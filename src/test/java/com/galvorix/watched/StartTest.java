/*
 * Launches the mod once through TestHost.start and checks what that produced: how many entries its
 * namespace holds in five class_7923 registries, how many payload types are registered across both
 * directions, that a wfa command exists, three log lines, and that the config file was written.
 */
package com.galvorix.watched;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Counts only ids whose namespace is WatchedFromAfar.MOD_ID, so entries from other namespaces
     * in the same registry do not matter.
     */
    private static long modEntries(class_2378<?> registry) {
        return registry.method_10235().stream().filter(id -> id.method_12836().equals(WatchedFromAfar.MOD_ID)).count();
    }

    @Test
    void startedFromModJsonRegistersEverythingAndWritesConfig() throws Exception {
        TestHost.start();
        // 40 V2.1 blocks and the portal block.
        assertEquals(41, modEntries(class_7923.field_41175));
        // 40 block items, 20 materials, 30 relics, 20 artifacts, the surface eye and 23 spawn eggs.
        assertEquals(134, modEntries(class_7923.field_41178));
        assertEquals(23, modEntries(class_7923.field_41177));
        assertEquals(10, modEntries(class_7923.field_41172));
        assertEquals(1, modEntries(class_7923.field_44687));
        assertEquals(7, PayloadTypeRegistry.playS2C().types().size() + PayloadTypeRegistry.playC2S().types().size());
        assertTrue(TestHost.server().getCommandManager().getDispatcher().getRoot().getChildren().stream().anyMatch(node -> node.getName().equals("wfa")));

        String log = Files.readString(TestHost.GAME_DIR.resolve("latest.log"));
        assertTrue(log.contains("V2.1 registered 40 blocks and 20 physical materials."), log);
        assertTrue(log.contains("V2.1 registered 20 physical monster types."), log);
        assertTrue(log.contains("ALWAYS NEAR is active"), log);
        // TestHost deletes the config folder before launching, so this file must come from the
        // mod's start.
        assertTrue(Files.exists(TestHost.GAME_DIR.resolve("config/watched_from_afar.json")));
    }
}
