/*
 * Declares what another mod can call: look up server, world and dimension folders and facts; open
 * and close extra dimensions; read, check and write stored chunk frames; and add commands. The
 * records and enums are its argument and result types. A frame returned by readChunks can go back
 * through writeChunks as a ChunkWrite, and heldChunks reports positions that writeChunks leaves
 * alone.
 */
package io.github.pongsapat3791.ultrafastpregen.api;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * The public API of the pregen mod for other mods. Fabric Loader's object share holds the
 * implementation under {@link #SHARE_KEY}.
 */
public interface PregenWorlds {
    /** The object-share key the implementation is put under. */
    String SHARE_KEY = "fastpregen:pregen_worlds";

    boolean serverRunning();

    Path worldFolder();

    Path serverFolder();

    /** Ids of the loaded dimensions, e.g. "minecraft:overworld". */
    List<String> dimensions();

    Path dimensionFolder(String dimension);

    ServerFacts facts();

    int dataVersion();

    int neighborChunks();

    Path separateWorldFolder(String like, String id);

    /** Opens a new dimension {@code id} with the generator of {@code like}; refused if open. */
    String openSeparateWorld(String like, String id);

    /** Closes a world opened by {@link #openSeparateWorld}; an id not loaded does nothing. */
    void closeSeparateWorld(String id) throws IOException;

    /** The stored chunks at positions, in input order; positions with nothing stored are left out. */
    List<StoredChunk> readChunks(String dimension, long[] positions) throws IOException;

    /** The positions whose chunks the server holds loaded. */
    long[] heldChunks(String dimension, long[] positions);

    /** Writes frames into a store where the rule allows; chunks the server holds are never written. */
    WriteResult writeChunks(String dimension, Store store, List<ChunkWrite> chunks, WriteRule rule, boolean dryRun)
        throws IOException;

    /** Adds a command {@code /name [arguments]}; add it before the server builds its commands. */
    void addCommand(String name, CommandHandler handler);

    /** Hashes are SHA-256 in hex. */
    record ServerFacts(String minecraftVersion, int dataVersion, long seed, String loader,
        Map<String, String> mods, List<String> dataPacks, Map<String, DimensionFacts> dimensions) {}

    /**
     * Both fields are hex SHA-256 strings, as the ServerFacts comment says; instances are held in
     * ServerFacts.dimensions.
     */
    record DimensionFacts(String generatorHash, String probeHash) {}

    /** {@code frame} is the stored NBT, encoded; it can be written back as a {@link ChunkWrite}. */
    record StoredChunk(long pos, byte[] frame, String hash, boolean fullyGenerated) {}

    /**
     * Chooses the store writeChunks writes to; for ENTITIES, IF_NOT_FULLY_GENERATED always writes.
     */
    enum Store { CHUNKS, ENTITIES }

    /**
     * pos is packed like the positions given to readChunks and heldChunks, and frame is in the
     * encoded form readChunks returns.
     */
    record ChunkWrite(long pos, byte[] frame) {}

    /** When a frame may replace what is stored at its position. */
    enum WriteRule {
        /** Only where nothing is stored. */
        IF_MISSING,
        /** Where nothing fully generated is stored; entity data has no status, so there it always writes. */
        IF_NOT_FULLY_GENERATED,
        /**
         * Replaces whatever is stored, though chunks the server holds are still never written.
         */
        ALWAYS
    }

    /**
     * How many frames writeChunks wrote and how many it skipped.
     */
    record WriteResult(int written, int skipped) {}

    @FunctionalInterface
    interface CommandHandler {
        /** Returns whether the command succeeded; {@code arguments} is "" when none were typed. */
        boolean run(String arguments, CommandReply reply);
    }

    /**
     * Given to a CommandHandler so it can answer whoever ran the command: tell and fail send text
     * back, and hasPermission checks a permission level.
     */
    interface CommandReply {
        void tell(String message, boolean toOperators);

        void fail(String message);

        boolean hasPermission(int level);

        /** The name of whoever ran the command. */
        String name();
    }
}
