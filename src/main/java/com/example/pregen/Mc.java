/*
 * Gives the rest of the mod readable static helpers over the Minecraft calls it needs: chunk
 * coordinates and their packed long keys, boss bars, opening a server level, permission checks,
 * chunk parsing and creation, block-state containers, entity loading and version facts. The
 * methods keep no state of their own, and the only shared value is the silent progress listener
 * handed to every level that openLevel creates.
 */
package com.example.pregen;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.class_1259;
import net.minecraft.class_1266;
import net.minecraft.class_1299;
import net.minecraft.class_155;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2839;
import net.minecraft.class_2841;
import net.minecraft.class_2843;
import net.minecraft.class_2852;
import net.minecraft.class_2960;
import net.minecraft.class_32;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3949;
import net.minecraft.class_5268;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5539;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/// The Minecraft calls the rest of the mod uses, kept in one file so other classes see stable
/// names.
public final class Mc {
    private Mc() {}

    /**
     * These are chunk coordinates, the same pair that pack(int, int) takes as chunkX and chunkZ.
     */
    public static int x(class_1923 pos) { return pos.field_9181; }

    public static int z(class_1923 pos) { return pos.field_9180; }

    /**
     * Both pack overloads give the long key that unpack turns back into a position, and LodExport
     * looks this key up in the set of chunks the server holds.
     */
    public static long pack(class_1923 pos) { return pos.method_8324(); }

    public static long pack(int chunkX, int chunkZ) { return class_1923.method_8331(chunkX, chunkZ); }

    public static class_1923 unpack(long packed) { return new class_1923(packed); }

    public static class_3213 bossBar(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 overlay) {
        return new class_3213(name, color, overlay);
    }

    public static class_1266 regionDifficulty(class_3218 level, class_2338 pos) {
        // The level's difficulty and time of day, with no inhabited time.
        return new class_1266(level.method_8407(), level.method_8532(), 0L, level.method_30272());
    }

    /// A chunk progress listener that ignores every event.
    private static final class_3949 NO_PROGRESS = new class_3949() {
        @Override
        public void method_17669(class_1923 center) {}

        @Override
        public void method_17670(class_1923 pos, class_2806 status) {}

        @Override
        public void method_17675() {}

        @Override
        public void method_17671() {}
    };

    /// Opens a server level.
    public static class_3218 openLevel(MinecraftServer server, Executor executor,
            class_32.class_5143 storage, class_5268 data, class_5321<class_1937> key,
            class_5363 stem, boolean debug, long biomeSeed) {
        // NO_PROGRESS is passed so that loading the level reports nothing, along with an empty
        // list for the list argument and false for the boolean after it. The last argument is read
        // from the server on each call.
        return new class_3218(server, executor, storage, data, key, stem, NO_PROGRESS, debug,
            biomeSeed, List.of(), false, server.method_30002().method_52168());
    }

    /**
     * Gives the text form of the key's identifier, which dimension parses back into a level key.
     */
    public static String id(class_5321<?> key) { return key.method_29177().toString(); }

    public static class_5321<class_1937> dimension(String id) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id));
    }

    /**
     * Requires permission level 2 or higher for a command source. The owner check below requires
     * 4, and the player overload applies the same level-2 test to a player.
     */
    public static boolean gamemaster(class_2168 source) { return source.method_9259(2); }

    public static boolean owner(class_2168 source) { return source.method_9259(4); }

    public static boolean gamemaster(class_3222 player) { return player.method_64475(2); }

    /**
     * The level's registry access goes along with the tag so that the stored data is decoded
     * against this level's registries.
     */
    public static class_2852 parseStored(class_3218 level, class_2487 tag) {
        return class_2852.method_61794(level, level.method_30349(), tag);
    }

    /**
     * Builds a new chunk at pos with the given height limits, a registry taken from the level's
     * registry access, and null for the final argument.
     */
    public static class_2839 newProtoChunk(class_3218 level, class_1923 pos, class_5539 heights) {
        return new class_2839(pos, class_2843.field_12950, heights,
            level.method_30349().method_30530(class_7924.field_41236), null);
    }

    /**
     * The codec reads and writes palette containers of block states, with emptyBlocks as the
     * default state. emptyBlockStates fills new containers with that same state and uses the same
     * registry and palette strategy, so decoded containers and freshly made ones agree.
     */
    public static Codec<class_2841<class_2680>> blockStatesCodec() {
        var emptyBlocks = class_2246.field_10124.method_9564();
        return class_2841.method_44343(class_2248.field_10651, class_2680.field_24734,
            class_2841.class_6563.field_34569, emptyBlocks);
    }

    public static class_2841<class_2680> emptyBlockStates() {
        return new class_2841<>(class_2248.field_10651, class_2246.field_10124.method_9564(),
            class_2841.class_6563.field_34569);
    }

    /**
     * Asks the server whether the player's profile is its single-player owner.
     */
    public static boolean singleplayerOwner(MinecraftServer server, class_3222 player) {
        return server.method_19466(player.method_7334());
    }

    public static class_2338 spawn(class_3218 level) { return level.method_43126(); }

    /// The Minecraft version name of the running game.
    public static String versionName() { return class_155.method_16673().method_48019(); }

    /// The data version the running game writes.
    public static int dataVersion() { return class_155.method_16673().method_37912().method_38494(); }

    /// Adds the entities read from a chunk's NBT to the level.
    public static void addGeneratedEntities(class_3218 level, class_2791 chunk, List<class_2487> entities) {
        // The entities are built from the NBT list with a fixed constant as the last argument,
        // then added to the level together.
        level.method_31426(class_1299.method_31489(entities, level, class_3730.field_52444));
    }
}
