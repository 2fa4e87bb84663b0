// Stand-in for the host (Minecraft 1.21.11): World, blocks in a map over a flat ground, entities in a list.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether"));
    /**
     * These bounds and the sea level of 63 serve every level here, the nether included, which on
     * the host spans y 0 to 255 and has sea level 32.
     */
    private static final int BOTTOM = -64;
    private static final int TOP = 319; // highest block y

    public final class_5819 field_9229 = class_5819.method_43047();
    // Harness: sound event ids and particle ids played in this level, in order.
    public final List<String> soundLog = new ArrayList<>();
    public final List<String> particleLog = new ArrayList<>();

    private final class_5321<class_1937> key;
    private final MinecraftServer server;
    private final boolean client;
    private final boolean nether;
    private final Data data;
    private final class_5138 structures = new class_5138(this);
    private class_6880<class_1959> biome;

    // What a client view shares with the level it shows.
    private static final class Data {
        final Map<Long, class_2680> blocks = new HashMap<>();
        final Map<Long, Integer> columnTop = new HashMap<>();
        final Map<Long, class_2586> blockEntities = new HashMap<>();
        final List<class_1297> entities = new ArrayList<>();
        final class_1928 rules = new class_1928();
        class_1937 owner; // the level the entities belong to
        long timeOfDay;
        boolean raining;
    }

    public class_1937(class_5321<class_1937> key, MinecraftServer server, boolean client) {
        this(key, server, client, new Data());
    }

    // Harness: a client view that shows the blocks, entities, time and weather of another level.
    public class_1937(class_1937 shown, boolean client) {
        this(shown.key, shown.server, client, shown.data);
    }

    private class_1937(class_5321<class_1937> key, MinecraftServer server, boolean client, Data data) {
        this.key = key;
        this.server = server;
        this.client = client;
        this.data = data;
        if (data.owner == null) data.owner = this;
        this.nether = key.equals(field_25180);
        this.biome = nether
                ? new class_6880<>(class_5321.method_29179(class_7924.BIOME, class_2960.method_60656("nether_wastes")), new class_1959())
                : new class_6880<>(class_1972.field_9451, new class_1959());
    }

    public class_5321<class_1937> method_27983() { return key; }
    /**
     * A client view still returns the server here, whereas the host's client world gives null.
     */
    public MinecraftServer method_8503() { return server; }
    public boolean method_8608() { return client; }
    public class_5819 method_8409() { return field_9229; }
    public int method_31607() { return BOTTOM; }
    public int method_31600() { return TOP; }
    public int method_8615() { return 63; }
    /**
     * Every chunk counts as loaded here; the host answers false for chunks that are not loaded.
     */
    public boolean method_8393(int chunkX, int chunkZ) { return true; }
    public class_5138 method_27056() { return structures; }
    public class_1928 method_64395() { return data.rules; }

    public long method_8532() { return data.timeOfDay; }
    public void setTimeOfDay(long time) { data.timeOfDay = time; }
    public boolean method_8419() { return data.raining; }
    public void setRaining(boolean raining) { data.raining = raining; }

    /**
     * One biome serves every position, while the host looks up the biome at each position.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) { return biome; }
    public void setBiome(class_6880<class_1959> biome) { this.biome = biome; }

    // The world's spawn: above the ground at 0, 0, facing south.
    public SpawnPoint method_74854() {
        return new SpawnPoint(new class_2338(0, method_8624(class_2902.class_2903.field_13203, 0, 0), 0), 0.0F, 0.0F);
    }

    public record SpawnPoint(class_2338 method_74897, float comp_4916, float comp_4917) {
    }

    // ---- blocks ----

    private static long column(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    // The generated ground: overworld and other levels bedrock, stone to 63, grass at 64;
    // nether netherrack up to 31 and from 100 to 126 under a bedrock roof at 127.
    private class_2680 ground(int y) {
        if (y == BOTTOM) return class_2246.field_9987.method_9564();
        if (nether) {
            if (y == 127) return class_2246.field_9987.method_9564();
            return y <= 31 || (y >= 100 && y < 127) ? class_2246.field_10515.method_9564() : class_2246.field_10124.method_9564();
        }
        if (y <= 63) return class_2246.field_10340.method_9564();
        return y == 64 ? class_2246.field_10219.method_9564() : class_2246.field_10124.method_9564();
    }

    private int groundTop() { return nether ? 127 : 64; }

    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        // Out of range gives plain air here, where the host gives void air.
        if (y < BOTTOM || y > TOP) return class_2246.field_10124.method_9564();
        class_2680 state = data.blocks.get(pos.method_10063());
        return state != null ? state : ground(y);
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    /**
     * The flags are not read: no neighbor updates, block callbacks or client sync run, and true
     * comes back even when the state is unchanged, where the host returns false.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        int y = pos.method_10264();
        if (y < BOTTOM || y > TOP) return false;
        class_2680 old = method_8320(pos);
        long at = pos.method_10063();
        data.blocks.put(at, state);
        data.columnTop.merge(column(pos.method_10263(), pos.method_10260()), y, Math::max);
        if (old.method_26204() != state.method_26204()) {
            data.blockEntities.remove(at);
            class_2586 entity = state.method_26204().createBlockEntity(pos.method_10062(), state);
            if (entity != null) data.blockEntities.put(at, entity);
        }
        return true;
    }

    public class_2586 method_8321(class_2338 pos) { return data.blockEntities.get(pos.method_10063()); }

    public class_3610 method_8316(class_2338 pos) {
        // Only a lava block yields a fluid here; water and waterlogged blocks give the empty
        // fluid, unlike the host, which reads the fluid from the block state.
        return new class_3610(method_8320(pos).method_27852(class_2246.field_10164) ? class_3611.LAVA : class_3611.EMPTY);
    }

    // The y just above the highest block of the column that counts for the heightmap type.
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int y = Math.max(groundTop(), data.columnTop.getOrDefault(column(x, z), BOTTOM));
        for (; y >= BOTTOM; y--) {
            class_2338 pos = new class_2338(x, y, z);
            class_2680 state = method_8320(pos);
            boolean counts = type == class_2902.class_2903.field_13203 ? !state.method_26215()
                    : !state.method_26220(this, pos).method_1110() || state.method_27852(class_2246.field_10164);
            if (counts) return y + 1;
        }
        return BOTTOM;
    }

    // Sky light only: 15 at or above the surface of the column, 0 below it.
    public int method_22339(class_2338 pos) {
        return pos.method_10264() >= method_8624(class_2902.class_2903.field_13203, pos.method_10263(), pos.method_10260()) ? 15 : 0;
    }

    // Walks the blocks the segment passes through, in order, and stops at the first with a collision shape.
    public class_3965 method_17742(class_3959 context) {
        // The context's shape and fluid settings are not read: any block with a collision shape
        // stops the walk at the cell boundary as though it were a full cube, where the host tests
        // the real shape.
        class_243 from = context.method_17750();
        class_243 to = context.method_17747();
        double[] start = {from.field_1352, from.field_1351, from.field_1350};
        double[] delta = {to.field_1352 - start[0], to.field_1351 - start[1], to.field_1350 - start[2]};
        int[] block = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] each = new double[3];
        int axis = 0;
        for (int i = 0; i < 3; i++) {
            block[i] = (int) Math.floor(start[i]);
            step[i] = delta[i] > 0 ? 1 : delta[i] < 0 ? -1 : 0;
            each[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / delta[i]);
            next[i] = step[i] > 0 ? (block[i] + 1 - start[i]) / delta[i] : step[i] < 0 ? (start[i] - block[i]) / -delta[i] : Double.POSITIVE_INFINITY;
            if (Math.abs(delta[i]) > Math.abs(delta[axis])) axis = i;
        }
        double t = 0.0;
        while (t <= 1.0) {
            class_2338 pos = new class_2338(block[0], block[1], block[2]);
            if (!method_8320(pos).method_26220(this, pos).method_1110()) {
                class_243 at = new class_243(start[0] + delta[0] * t, start[1] + delta[1] * t, start[2] + delta[2] * t);
                return new class_3965(at, face(axis, -step[axis]), pos, t == 0.0);
            }
            axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[axis];
            block[axis] += step[axis];
            next[axis] += each[axis];
        }
        return class_3965.method_17778(to, face(axis, -step[axis]), class_2338.method_49638(to));
    }

    private static class_2350 face(int axis, int sign) {
        return switch (axis) {
            case 0 -> sign > 0 ? class_2350.field_11034 : class_2350.field_11039;
            case 1 -> sign > 0 ? class_2350.field_11036 : class_2350.field_11033;
            default -> sign > 0 ? class_2350.field_11035 : class_2350.field_11043;
        };
    }

    // ---- entities ----

    // Adds the entity to this level (moving it here from any other level).
    public boolean method_8649(class_1297 entity) {
        if (entity.method_73183() != data.owner) entity.setWorld(data.owner);
        if (!data.entities.contains(entity)) data.entities.add(entity);
        return true;
    }

    // Harness: takes the entity out of this level's list.
    public void removeEntity(class_1297 entity) { data.entities.remove(entity); }

    // Harness: the entities in this level, removed ones included until the next tick.
    public List<class_1297> entities() { return data.entities; }

    private boolean present(class_1297 entity) {
        return !entity.method_31481() && entity.method_73183() == data.owner;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : new ArrayList<>(data.entities)) {
            if (type.isInstance(entity) && present(entity) && entity.method_5829().method_994(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, entity -> !(entity instanceof class_1657 player && player.method_7325()));
    }

    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 entity : data.entities) if (entity instanceof class_1657 player && present(player)) players.add(player);
        return players;
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_1657 player : method_18456()) if (player.method_5667().equals(uuid)) return player;
        return null;
    }

    // Harness: one game tick of the level's entities; removed ones and ones gone to other levels leave the list.
    public void tickEntities() {
        for (class_1297 entity : new ArrayList<>(data.entities)) {
            if (present(entity) && entity.method_5805()) entity.method_5773();
        }
        data.entities.removeIf(entity -> !present(entity) || !entity.method_5805() && !(entity instanceof class_1657));
    }

    // ---- sounds and particles (kept in the logs) ----

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    // Every player of this level within 16 blocks (16 times a volume above 1) hears it, except the one named.
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        soundLog.add(sound.id().toString());
        double range = 16.0 * Math.max(1.0F, volume);
        for (class_1657 player : method_18456()) {
            if (player != except && player.method_5649(x, y, z) <= range * range) player.heard.add(sound.id().toString());
        }
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        soundLog.add(sound.id().toString());
    }
}
