/*
 * Wraps one of the server's IO workers so chunk or entity NBT can be read on that worker's thread
 * and queued for writing through it. It also packs chunk NBT into gzip frames and out again.
 * writeFrames is the main path: it decodes every frame, asks the server thread which positions it
 * holds loaded, and starts the stored-data loads. It then decides each chunk by the write rule and
 * queues the allowed ones through store. The level is remembered once known, either given by
 * forLevel or found later by matching this worker against the server's levels.
 */
package com.example.pregen;

import com.example.pregen.mixin.EntityStorageAccessor;
import com.example.pregen.mixin.IOWorkerAccessor;
import com.example.pregen.mixin.PersistentEntitySectionManagerAccessor;
import com.example.pregen.mixin.ServerLevelAccessor;
import com.example.pregen.mixin.SimpleRegionStorageAccessor;

import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds.ChunkWrite;
import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds.WriteResult;
import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds.WriteRule;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.class_1923;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2806;
import net.minecraft.class_3218;
import net.minecraft.class_4698;
import net.minecraft.class_5565;
import net.minecraft.server.MinecraftServer;

/// One store of chunk NBT (a dimension's chunks or its entities), read and written through the
/// server's own IO worker, so writes still pending in the worker are seen and kept in order.
final class WorldChunkIO {
    private final class_4698 worker;
    private final IOWorkerAccessor access;
    /// The level the store belongs to; found on demand when built from a worker alone.
    private class_3218 level;

    WorldChunkIO(class_4698 worker) {
        this.worker = worker;
        // The cast goes through Object because the worker implements the accessor interface only
        // once the mixin is applied at runtime.
        this.access = (IOWorkerAccessor) (Object) worker;
    }

    /// The chunk store of a level.
    static WorldChunkIO forLevel(class_3218 level) {
        WorldChunkIO io = new WorldChunkIO(chunkWorker(level));
        io.level = level;
        return io;
    }

    private static class_4698 chunkWorker(class_3218 level) {
        return (class_4698) level.method_14178().field_17254.method_39800();
    }

    private static class_4698 entityWorker(class_3218 level) {
        Object manager = ((ServerLevelAccessor) level).pregen$getEntityManager();
        Object storage = ((PersistentEntitySectionManagerAccessor) manager).pregen$getPermanentStorage();
        // When the permanent storage is of another type it has no worker to reach, and then a
        // level can only match by its chunk worker.
        if (!(storage instanceof class_5565 entities)) return null;
        Object regions = ((EntityStorageAccessor) entities).pregen$getSimpleRegionStorage();
        return ((SimpleRegionStorageAccessor) regions).pregen$getWorker();
    }

    /// The loaded level whose chunk or entity store this worker serves, or null.
    private class_3218 level() {
        MinecraftServer server = PregenRuns.server;
        // Searches only while no level is known; a level once found is kept, and a failed search
        // is tried again on the next call.
        if (level == null && server != null) {
            for (class_3218 candidate : PregenRuns.levels(server)) {
                // There is no break, so if two levels matched, the last one in the server's order
                // would win.
                if (chunkWorker(candidate) == worker || entityWorker(candidate) == worker) level = candidate;
            }
        }
        return level;
    }

    /// The stored NBT at a chunk position, or empty; a write still pending in the worker wins.
    CompletableFuture<Optional<class_2487>> load(long pos) {
        // Unpacked on the caller's thread, so the task itself only does the lookup and the read.
        class_1923 chunk = Mc.unpack(pos);
        // Runs on the worker's thread, where its pending writes are kept.
        return access.pregen$submitTask(() -> {
            Object pending = access.pregen$getPendingWrites().get(chunk);
            // A pending entry whose data is null gives empty; it does not fall through to the
            // file.
            if (pending != null) return Optional.ofNullable(((class_4698.class_4699) pending).method_60627());
            try {
                return Optional.ofNullable(access.pregen$getStorage().method_17911(chunk));
            } catch (IOException failure) {
                // Wrapped because the task cannot throw a checked exception.
                throw new UncheckedIOException(failure);
            }
        });
    }

    /// Queues the NBT of a chunk for writing; the future completes once the worker took it.
    CompletableFuture<Void> store(long pos, class_2487 tag) {
        return worker.method_23703(Mc.unpack(pos), tag);
    }

    /// Writes everything pending in the worker to its files.
    CompletableFuture<Void> flush() {
        return worker.method_23698(true);
    }

    private static void write(class_2487 tag, OutputStream out) {
        // Closing the data stream also closes out, and for a gzip stream that finishes the
        // compressed data; encode needs this before it takes the bytes.
        try (DataOutputStream data = new DataOutputStream(out)) {
            class_2507.method_10628(tag, data);
        } catch (IOException impossible) {
            throw new UncheckedIOException(impossible);
        }
    }

    /// One chunk frame: the NBT, gzip-compressed.
    static byte[] encode(class_2487 tag) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // The IOException caught here comes from the gzip stream constructor, which writes the
            // header.
            write(tag, new GZIPOutputStream(bytes));
        } catch (IOException impossible) {
            throw new UncheckedIOException(impossible);
        }
        return bytes.toByteArray();
    }

    static class_2487 decode(byte[] frame) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(frame)))) {
            return class_2507.method_10627(in);
        } catch (RuntimeException broken) {
            throw new IOException("Not a chunk frame: " + broken.getMessage(), broken);
        }
    }

    /// SHA-256 of the uncompressed NBT, in hex.
    static String hash(class_2487 tag) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // Hashes the uncompressed NBT and discards the bytes, so a tag hashes the same however
            // it was compressed.
            write(tag, new DigestOutputStream(OutputStream.nullOutputStream(), sha));
            return HexFormat.of().formatHex(sha.digest());
        } catch (NoSuchAlgorithmException impossible) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new IllegalStateException(impossible);
        }
    }

    /// Stored with status full, by this or another game version.
    static boolean isFullyGenerated(class_2487 tag) {
        // A missing Status reads as the empty string; only a status that parses to the full status
        // counts.
        return class_2806.method_12168(McNbt.string(tag, "Status", "")) == class_2806.field_12803;
    }

    /// The positions whose chunk the server holds loaded, asked on the server thread.
    static CompletableFuture<LongList> findHeldByServer(class_3218 level, LongList positions) {
        Supplier<LongList> held = () -> {
            LongList out = new LongArrayList();
            for (long pos : positions) {
                if (level.method_14178().method_12123(Mc.x(Mc.unpack(pos)), Mc.z(Mc.unpack(pos)))) out.add(pos);
            }
            return out;
        };
        MinecraftServer server = level.method_8503();
        // When method_18854 is true the check runs inline and the future is already complete;
        // otherwise it is handed to the server through method_5385.
        return server.method_18854() ? CompletableFuture.completedFuture(held.get()) : server.method_5385(held);
    }

    /// Writes each frame where the rule allows it and the server doesn't hold the chunk; a dry run
    /// counts the same and writes nothing. Every frame is decoded before anything is written.
    WriteResult writeFrames(List<ChunkWrite> chunks, WriteRule rule, boolean dryRun) throws IOException {
        // Decoding first means a bad frame throws IOException before any store is queued.
        List<class_2487> tags = new ArrayList<>();
        LongList positions = new LongArrayList();
        for (ChunkWrite chunk : chunks) {
            tags.add(decode(chunk.frame()));
            positions.add(chunk.pos());
        }
        class_3218 owner = level();
        // With no known level nothing counts as held, so every chunk is judged by the rule alone.
        LongOpenHashSet held = new LongOpenHashSet(
            owner == null ? LongList.of() : PregenWorldsImpl.join(findHeldByServer(owner, positions)));
        // Every load starts before any is awaited.
        List<CompletableFuture<Optional<class_2487>>> stored = new ArrayList<>();
        // ALWAYS never reads stored data, so its slots stay null and no load is started for it.
        for (long pos : positions) stored.add(rule == WriteRule.ALWAYS ? null : load(pos));

        int written = 0;
        List<CompletableFuture<Void>> stores = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            long pos = positions.getLong(i);
            // The && short-circuits, so a held chunk is skipped without waiting on its load.
            boolean allowed = !held.contains(pos) && switch (rule) {
                case ALWAYS -> true;
                case IF_MISSING -> PregenWorldsImpl.join(stored.get(i)).isEmpty();
                // Allowed when nothing is stored or the stored chunk is not full: a full chunk
                // gives true, negated to false, while a missing one takes orElse(false) and
                // becomes true.
                case IF_NOT_FULLY_GENERATED -> !PregenWorldsImpl.join(stored.get(i)).map(WorldChunkIO::isFullyGenerated).orElse(false);
            };
            if (!allowed) continue;
            written++;
            // A dry run counts the same way, so written matches what a real run would write.
            if (!dryRun) stores.add(store(pos, tags.get(i)));
        }
        // Waits only until the worker has taken each write; the files themselves are written by
        // flush.
        PregenWorldsImpl.join(CompletableFuture.allOf(stores.toArray(CompletableFuture[]::new)));
        // The second value is the count that was not allowed: 10 frames with 3 held and 2 already
        // stored under IF_MISSING give 5 and 5.
        return new WriteResult(written, tags.size() - written);
    }
}
