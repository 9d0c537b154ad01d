/*
 * Serves the mod's public world API against the running server: most calls reach it through
 * PregenRuns.server, and calls that change which levels are open are pushed onto the server thread
 * by onServer. facts() builds a per-dimension fingerprint from hashed generator settings and a
 * fixed grid of probe samples, leaving out separate worlds. openSeparateWorld and
 * closeSeparateWorld add and remove entries in the server's own level map and keep the separate
 * set in step with it. Chunk reads and writes go through WorldChunkIO, and commands added by other
 * mods are held until registerCommands hands them to the dispatcher.
 */
package com.example.pregen;

import com.example.pregen.mixin.EntityStorageAccessor;
import com.example.pregen.mixin.MinecraftServerAccessor;
import com.example.pregen.mixin.PersistentEntitySectionManagerAccessor;
import com.example.pregen.mixin.ServerLevelAccessor;
import com.example.pregen.mixin.SimpleRegionStorageAccessor;
import com.google.gson.JsonElement;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.serialization.JsonOps;

import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_27;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_4543;
import net.minecraft.class_5218;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5565;
import net.minecraft.class_5571;
import net.minecraft.class_5742;
import net.minecraft.class_6880;
import net.minecraft.class_6903;
import net.minecraft.class_7138;
import net.minecraft.server.MinecraftServer;

/** The mod's implementation of {@link PregenWorlds}. */
final class PregenWorldsImpl implements PregenWorlds {

    /**
     * The only instance, since the constructor is private, so the commands map and the separate
     * set are shared by every caller of the API.
     */
    static final PregenWorldsImpl INSTANCE = new PregenWorldsImpl();

    /** Commands added by other mods, by name. */
    private final Map<String, CommandHandler> commands = new ConcurrentHashMap<>();

    /** Dimensions opened by {@link #openSeparateWorld} and not yet closed. */
    private final Set<String> separate = ConcurrentHashMap.newKeySet();

    private PregenWorldsImpl() {}

    /**
     * Calls that need the server fail at once with IllegalStateException when PregenRuns.server is
     * null, rather than with a NullPointerException further in.
     */
    private static MinecraftServer server() {
        MinecraftServer server = PregenRuns.server;
        if (server == null) throw new IllegalStateException("No server is running.");
        return server;
    }

    /**
     * Turns a null answer from PregenRuns.level into IllegalArgumentException naming the id, so
     * callers such as readChunks and writeChunks never handle null.
     */
    private static class_3218 level(String dimension) {
        class_3218 level = PregenRuns.level(server(), dimension);
        if (level == null) throw new IllegalArgumentException("Dimension " + dimension + " is not loaded.");
        return level;
    }

    /**
     * Run {@code action} on the server thread, waiting for it when called from another thread.
     */
    private static <T> T onServer(Supplier<T> action) {
        MinecraftServer server = server();
        // When the check is true the action runs inline and its exceptions propagate directly;
        // otherwise the calling thread blocks in join until the queued action has finished.
        return server.method_18854() ? action.get() : server.method_5385(action).join();
    }

    @Override
    public boolean serverRunning() {
        MinecraftServer server = PregenRuns.server;
        // Unlike server(), this answers false instead of throwing when no server is set.
        return server != null && server.method_3806();
    }

    @Override public Path worldFolder() {
        // Paths are absolute and normalized so the startsWith and equals checks in
        // openSeparateWorld compare paths of the same form.
        return server().method_27050(class_5218.field_24188).toAbsolutePath().normalize();
    }

    @Override public Path serverFolder() {
        return server().method_3831().toAbsolutePath().normalize();
    }

    @Override public List<String> dimensions() {
        List<String> ids = new ArrayList<>();
        for (class_3218 level : PregenRuns.levels(server())) ids.add(Mc.id(level.method_27983()));
        return ids;
    }

    @Override public Path dimensionFolder(String dimension) {
        class_5321<class_1937> key = Mc.dimension(dimension);
        // Only builds a path from the key and the world folder, so it works for ids that have no
        // loaded level, which openSeparateWorld needs before the level exists.
        return class_2874.method_12488(key, worldFolder()).toAbsolutePath().normalize();
    }

    @Override public ServerFacts facts() {
        MinecraftServer server = server();

        // The TreeMap orders dimensions by id, so servers with the same dimensions list them in
        // the same order.
        Map<String, DimensionFacts> dimensions = new TreeMap<>();
        class_6903<JsonElement> ops = class_6903.method_46632(JsonOps.INSTANCE, server.method_30611());
        for (class_3218 level : PregenRuns.levels(server)) {
            String id = Mc.id(level.method_27983());
            // Separate worlds reuse another level's generator, so they are skipped and the facts
            // describe only the server's other levels.
            if (separate.contains(id)) continue;
            class_2794 generator = level.method_14178().method_12129();
            // A generator that cannot be encoded still gives a string, one naming its class, so
            // the hash is always defined.
            String settings = class_2794.field_24746.encodeStart(ops, generator)
                .result().map(JsonElement::toString).orElse("not encodable: " + generator.getClass().getName());
            dimensions.put(id, new DimensionFacts(sha256(settings), probe(level)));
        }

        // The mod map and the list are copied into new collections, so later changes to
        // PreGenMod.mods or the server's list do not alter the returned facts.
        return new ServerFacts(Mc.versionName(), Mc.dataVersion(), server.method_30002().method_8412(),
            PreGenMod.loader, new TreeMap<>(PreGenMod.mods), new ArrayList<>(server.method_3836().method_29210()),
            dimensions);
    }

    @Override public int dataVersion() { return Mc.dataVersion(); }

    /**
     * A few columns of the world's own height and biome answers, asked of the generator and hashed.
     */
    private static String probe(class_3218 level) {
        StringBuilder out = new StringBuilder();
        try {
            class_2794 generator = level.method_14178().method_12129();
            class_7138 random = level.method_14178().method_41248();
            // With i from 0 to 7, x runs from (0 - 4) * 4099 + 13 = -16383 up to 3 * 4099 + 13 =
            // 12310, and z from -16389 up to 12304.
            for (int i = 0; i < 8; i++) for (int j = 0; j < 8; j++) {
                // An 8 by 8 grid of sample columns, far apart and off the chunk grid.
                int x = (i - 4) * 4099 + 13, z = (j - 4) * 4099 + 7;
                int height = generator.method_16397(x, z, class_2902.class_2903.field_13195, level, random);
                // The height is clamped between method_31607 and method_31600 only for the biome
                // lookup; the unclamped height is what gets written into the text.
                int y = Math.max(level.method_31607(), Math.min(height, level.method_31600()));
                class_6880<class_1959> biome = generator.method_12098().method_38109(
                    class_5742.method_33100(x), class_5742.method_33100(y), class_5742.method_33100(z),
                    random.method_42371());
                // Each sample adds text such as "-16383,-16389=64 id;", with "?" when the biome's
                // Optional key is empty; only the whole text is hashed.
                out.append(x).append(',').append(z).append('=').append(height).append(' ')
                    .append(biome.method_40230().map(Mc::id).orElse("?")).append(';');
            }
        } catch (RuntimeException failure) {
            // A failure becomes part of the hashed answer instead of an error.
            out.append("failed: ").append(failure.getClass().getName());
        }
        // The result is always a 64-character hex string, whether the sampling succeeded or failed
        // part way.
        return sha256(out.toString());
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                .digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException impossible) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(impossible);
        }
    }

    @Override public int neighborChunks() { return 9; }

    @Override public Path separateWorldFolder(String like, String id) {
        // The same path that openSeparateWorld checks for this id.
        return dimensionFolder(id);
    }

    @Override public String openSeparateWorld(String like, String id) {
        // The checks and the change to the server's level map run together in one action on the
        // server thread.
        return onServer(() -> {
            MinecraftServer server = server();
            class_5321<class_1937> key = Mc.dimension(id);
            if (server.method_3847(key) != null) throw new IllegalStateException("The world " + id + " is open.");
            // The folder stays inside the world's dimensions folder, apart from every open world's.
            if (!dimensionFolder(id).startsWith(worldFolder().resolve("dimensions"))) {
                throw new IllegalArgumentException("The world " + id + " is outside the dimensions folder.");
            }
            // Resolved folders are compared rather than ids, so a new id whose folder equals an
            // open level's folder is refused.
            for (class_3218 open : PregenRuns.levels(server)) {
                if (dimensionFolder(Mc.id(open.method_27983())).equals(dimensionFolder(id))) {
                    throw new IllegalStateException("The world " + id + " shares an open world's folder.");
                }
            }

            // like must name a loaded dimension, since level() throws otherwise; its generator and
            // the value of method_40134 go into the new stem.
            class_3218 target = level(like);
            MinecraftServerAccessor access = (MinecraftServerAccessor) (Object) server;
            class_5219 data = server.method_27728();
            class_5363 stem = new class_5363(target.method_40134(), target.method_14178().method_12129());
            class_3218 level = Mc.openLevel(server, access.pregen$getExecutor(), access.pregen$getStorageSource(),
                new class_27(data, data.method_27859()), key, stem,
                data.method_45556(), class_4543.method_27984(server.method_30002().method_8412()));
            // The level is put into the server's own level map, then its id goes into separate so
            // facts() skips it.
            access.pregen$getLevels().put(key, level);
            separate.add(Mc.id(key));
            PreGenMod.LOGGER.info("[PreGen] Opened the separate world {} for {}", id, like);
            return id;
        });
    }

    @Override public void closeSeparateWorld(String id) throws IOException {
        // A Supplier cannot throw IOException, so the failure is returned as the value and
        // rethrown below on the calling thread.
        IOException failed = onServer(() -> {
            try {
                class_3218 level = PregenRuns.level(server(), id);
                // An id with no open level does nothing, so closing twice is harmless.
                if (level == null) return null;
                separate.remove(Mc.id(level.method_27983()));
                ((MinecraftServerAccessor) (Object) server()).pregen$getLevels().remove(level.method_27983());
                // The map entry is removed before method_14176 and close are called on the level.
                level.method_14176(null, true, false);
                level.close();
                PreGenMod.LOGGER.info("[PreGen] Closed the separate world {}", id);
                return null;
            } catch (IOException ioFailure) {
                return ioFailure;
            } finally {
                // Runs even when closing fails, so the given id never stays in separate after a
                // close attempt.
                separate.remove(id);
            }
        });
        if (failed != null) throw failed;
    }

    @Override public List<StoredChunk> readChunks(String dimension, long[] positions) throws IOException {
        WorldChunkIO io = WorldChunkIO.forLevel(level(dimension));
        // Every load is started before any is joined; the LinkedHashMap keeps results in the order
        // of positions, and a repeated position keeps its first place with the later future.
        Map<Long, CompletableFuture<Optional<class_2487>>> loads = new LinkedHashMap<>();
        for (long pos : positions) loads.put(pos, io.load(pos));

        List<StoredChunk> out = new ArrayList<>();
        for (Map.Entry<Long, CompletableFuture<Optional<class_2487>>> load : loads.entrySet()) {
            // The first failed load throws, and the results gathered so far are dropped.
            Optional<class_2487> tag = join(load.getValue());
            // Positions with nothing stored are left out, so the list can be shorter than
            // positions.
            if (tag.isEmpty()) continue;
            out.add(new StoredChunk(load.getKey(), WorldChunkIO.encode(tag.get()),
                WorldChunkIO.hash(tag.get()), WorldChunkIO.isFullyGenerated(tag.get())));
        }
        return out;
    }

    @Override public long[] heldChunks(String dimension, long[] positions) {
        // Blocks the calling thread until the answer arrives.
        return WorldChunkIO.findHeldByServer(level(dimension), new LongArrayList(positions)).join().toLongArray();
    }

    @Override public WriteResult writeChunks(
        String dimension, Store store, List<ChunkWrite> chunks, WriteRule rule, boolean dryRun
    ) throws IOException {
        // rule and dryRun pass straight to writeFrames; this method only chooses the store.
        return io(level(dimension), store).writeFrames(chunks, rule, dryRun);
    }

    /**
     * The chunk or entity copy store of a dimension, taken from the server's own storage objects.
     */
    private static WorldChunkIO io(class_3218 level, Store store) throws IOException {
        // Any Store value other than CHUNKS takes the entity path below.
        if (store == Store.CHUNKS) return WorldChunkIO.forLevel(level);
        Object manager = ((ServerLevelAccessor) level).pregen$getEntityManager();
        class_5571<?> storage = ((PersistentEntitySectionManagerAccessor) manager).pregen$getPermanentStorage();
        // The entity store is only usable when the storage is a class_5565, whose nested region
        // storage supplies the worker for WorldChunkIO.
        if (storage instanceof class_5565 entities) {
            Object regions = ((EntityStorageAccessor) entities).pregen$getSimpleRegionStorage();
            return new WorldChunkIO(((SimpleRegionStorageAccessor) regions).pregen$getWorker());
        }
        // Some other mod has swapped this out.
        throw new IOException("Another mod replaced the entities storage of " + Mc.id(level.method_27983()) + ".");
    }

    /** Wait for an I/O result, turning a failure into an {@link IOException}. */
    static <T> T join(CompletableFuture<T> future) throws IOException {
        try {
            return future.join();
        } catch (CompletionException failure) {
            // join wraps failures in CompletionException; the cause is unwrapped so an IOException
            // reaches callers as it was, and other causes are wrapped with their message. A
            // cancelled future throws CancellationException, which this catch does not handle.
            Throwable cause = failure.getCause() != null ? failure.getCause() : failure;
            if (cause instanceof IOException io) throw io;
            throw new IOException(cause.getMessage(), cause);
        }
    }

    @Override public void addCommand(String name, CommandHandler handler) {
        // A second handler under the same name replaces the first, and only handlers present when
        // registerCommands runs reach the dispatcher.
        commands.put(name, handler);
    }

    void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // Each command runs with "" when typed alone, or with everything after its name as one
        // greedy arguments string; both forms need Mc.gamemaster or the singleplayer owner to
        // pass.
        commands.forEach((name, handler) -> dispatcher.register(class_2170.method_9247(name)
            .requires(source -> Mc.gamemaster(source) || PreGenCommand.isSingleplayerOwner(source))
            .executes(ctx -> run(handler, "", ctx.getSource()))
            .then(class_2170.method_9244("arguments", StringArgumentType.greedyString())
                .executes(ctx -> run(handler, StringArgumentType.getString(ctx, "arguments"), ctx.getSource())))));
    }

    private static int run(CommandHandler handler, String arguments, class_2168 source) {
        // Brigadier takes the returned int as the command's result: 1 when the handler reports
        // success, 0 otherwise.
        return handler.run(arguments, new Reply(source)) ? 1 : 0;
    }

    /** Routes a command's answers back to whoever typed it, on the server thread. */
    private record Reply(class_2168 source) implements CommandReply {
        @Override public void tell(String message, boolean toOperators) {
            // The message text is built inside the supplier when the queued task runs, and
            // toOperators is passed through unchanged.
            source.method_9211().execute(() -> source.method_9226(() -> class_2561.method_43470(message), toOperators));
        }

        @Override public void fail(String message) {
            source.method_9211().execute(() -> source.method_9213(class_2561.method_43470(message)));
        }

        @Override public boolean hasPermission(int level) {
            // Levels of 4 and above are checked with Mc.owner and lower ones with Mc.gamemaster;
            // the singleplayer owner passes at every level.
            return (level >= 4 ? Mc.owner(source) : Mc.gamemaster(source)) || PreGenCommand.isSingleplayerOwner(source);
        }

        @Override public String name() { return source.method_9214(); }
    }
}
