// Stand-in for the host (Minecraft 1.21.11): ServerPlayerEntity, written from the mod's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final boolean operator;

    // The uuid comes from the name, as for an offline player, so a respawned player keeps it.
    public class_3222(MinecraftServer server, class_3218 world, String name, boolean operator) {
        super(world, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        this.server = server;
        this.operator = operator;
    }

    public MinecraftServer getServer() { return server; }
    public boolean isOperator() { return operator; }
    public class_3218 method_51469() { return (class_3218) world; }

    public class_2168 getCommandSource() {
        return new class_2168(server, this, operator);
    }

    // Harness: the host's side of the player right-clicking an entity, the item in a hand, or a block.
    public class_1269 useEntity(class_1297 entity, class_1268 hand) {
        return UseEntityCallback.EVENT.invoker().interact(this, world, hand, entity, new class_3966(entity, entity.method_73189()));
    }

    public class_1269 useItem(class_1268 hand) {
        return UseItemCallback.EVENT.invoker().interact(this, world, hand);
    }

    // On the block's top face; when the callbacks pass, the held item's own use on the block follows.
    public class_1269 useBlock(class_2338 pos, class_1268 hand) {
        class_3965 hit = new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(this, world, hand, hit);
        return result != class_1269.field_5811 ? result : method_5998(hand).method_7909().useOnBlock(this, hand, hit);
    }

    // Harness: the player breaks a block; unless a listener cancels, it becomes air (its block entity goes with it).
    public boolean breakBlock(class_2338 pos) {
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, this, pos, world.method_8320(pos), world.method_8321(pos))) return false;
        return world.method_8501(pos, class_2246.field_10124.method_9564());
    }
}
