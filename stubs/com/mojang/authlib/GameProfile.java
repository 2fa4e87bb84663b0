// Stand-in for the host (Minecraft 1.21.11): authlib GameProfile, the player's id and name.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
