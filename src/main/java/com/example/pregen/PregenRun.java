/*
 * Generates a square of chunks one batch at a time on its own thread. For each batch it builds an
 * InMemoryChunkGrid of the batch plus a one-chunk ring and loads what storage and the server
 * already have. It then runs every status up to carvers on the chunks it must make, and features
 * on the batch alone. Block changes that features make in ring or joined chunks are diffed and
 * routed through SeamWrites, which later batches read back. The batch is then lit with GridLight,
 * saved through WorldChunkIO, handed to the light engine and exported through LodExport.
 */
package com.example.pregen;

import com.example.pregen.mixin.ChunkMapAccessor;
import com.example.pregen.terrain.TerrainGenerationContext;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.DoubleConsumer;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2804;
import net.minecraft.class_2806;
import net.minecraft.class_2826;
import net.minecraft.class_2839;
import net.minecraft.class_2841;
import net.minecraft.class_2843;
import net.minecraft.class_2852;
import net.minecraft.class_3218;
import net.minecraft.class_4296;
import net.minecraft.class_7924;
import net.minecraft.class_9312;
import net.minecraft.class_9761;
import net.minecraft.class_9762;
import net.minecraft.class_9768;

/// One pregen run, batch by batch: fill a grid (stored chunks join, the rest is generated up to
/// carvers), decorate the batch, carry writes into other chunks, light, save, export.
final class PregenRun implements Runnable {
    /**
     * New chunks get every status up to and including this one; features come later and only on
     * the batch.
     */
    private static final class_2806 CARVERS = class_2806.field_12801;
    private static final class_2806 FULL = class_2806.field_12803;

    private final class_3218 level;
    private final class_9312 context;
    private final ChunkBatchPlan plan;
    private final DoubleConsumer progress;
    final SeamWrites seams;
    private final WorldChunkIO io;
    private final LodExport lod;
    /**
     * Set from another thread by stop; read between batches and while await waits.
     */
    private volatile boolean stopping;
    volatile Thread thread;
    /**
     * saved and held are counted only on the run's thread.
     */
    private int saved;
    private int held;

    PregenRun(class_3218 level, ChunkBatchPlan plan, DoubleConsumer progress) {
        this.level = level;
        this.context = ((ChunkMapAccessor) level.method_14178().field_17254).pregen$getGenerationContext();
        this.plan = plan;
        this.progress = progress;
        this.seams = PregenRuns.seams(level);
        this.io = WorldChunkIO.forLevel(level);
        this.lod = LodExport.forLevel(level);
    }

    /// Ends the run after the current batch.
    void stop() { stopping = true; }

    @Override
    public void run() {
        long start = System.nanoTime();
        int batches = 0;
        String end = "Finished";
        try {
            // stopping is checked before each batch, so a stop ends the run after the batch in
            // progress.
            for (; batches < plan.batches() && !stopping; batches++) {
                batch(plan.batch(batches));
                // Progress is the finished fraction: after the third of 9 batches, (2 + 1.0) / 9 =
                // 0.333.
                progress.accept((batches + 1.0) / plan.batches());
            }
            // A loop left early by stopping ends as Stopped. A CancellationException from await is
            // caught before the RuntimeException case, of which it is a subtype, so it also reads
            // as Stopped.
            if (batches < plan.batches()) end = "Stopped";
        } catch (CancellationException stopped) {
            end = "Stopped";
        } catch (RuntimeException | Error failure) {
            end = "Failed";
            PreGenMod.LOGGER.error("[PreGen] The run in {} failed", Mc.id(level.method_27983()), failure);
        } finally {
            // Pending stores are flushed and the export is finished however the run ended.
            io.flush().join();
            if (lod.describe() != null) lod.finish();
        }
        PreGenMod.LOGGER.info("[PreGen] {} {}: {}/{} batches, {} chunks saved, {} held by the server in {}s, {} chunks"
                + " still with writes; in this dimension since the server started: {} joined, seam writes {} carried,"
                + " {} merged into {} saved chunks ({} relit), {} imported from {} continued chunks, {} border chunks saved",
            end, Mc.id(level.method_27983()), batches, plan.batches(), saved, held,
            String.format(Locale.ROOT, "%.1f", (System.nanoTime() - start) / 1e9), seams.pendingChunks(),
            seams.joinedExisting(), seams.carriedForward(), seams.mergedBack(), seams.ringChunksSaved(), seams.relit(),
            seams.importedWrites(), seams.continued(), seams.borderChunksSaved());
        // forgetRun is called only when every batch ran; a stopped or failed run leaves the seam
        // state as it was.
        if (batches == plan.batches()) seams.forgetRun();
    }

    /// Waits for work on the server thread, giving up once the run is asked to stop.
    private <T> T await(CompletableFuture<T> future) {
        while (true) {
            try {
                // The 100 ms timeout lets the loop look at stopping, so a stop during a long wait
                // throws within about that time.
                return future.get(100, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                if (stopping) throw new CancellationException("stopped");
            } catch (InterruptedException e) {
                throw new CancellationException("interrupted");
            } catch (ExecutionException e) {
                // The failure is rethrown unchecked with its own cause, so run reports it as
                // Failed.
                throw new CompletionException(e.getCause());
            }
        }
    }

    private void batch(List<class_1923> batch) {
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        var inBatch = new LongOpenHashSet();
        for (var pos : batch) {
            minX = Math.min(minX, Mc.x(pos));
            maxX = Math.max(maxX, Mc.x(pos));
            minZ = Math.min(minZ, Mc.z(pos));
            maxZ = Math.max(maxZ, Mc.z(pos));
            inBatch.add(Mc.pack(pos));
        }
        // The grid covers the batch plus one chunk on each side: an 8 by 8 batch at x 0 to 7 gets
        // minX -1 and sizeX 10.
        var grid = new InMemoryChunkGrid(level, minX - 1, minZ - 1, maxX - minX + 3, maxZ - minZ + 3);
        var all = new LongArrayList();
        for (int z = minZ - 1; z <= maxZ + 1; z++) for (int x = minX - 1; x <= maxX + 1; x++) all.add(Mc.pack(x, z));
        // Asks which grid positions the server holds; the wait gives up on stop.
        var heldByServer = new LongOpenHashSet(await(WorldChunkIO.findHeldByServer(level, all)));
        seams.keptByServer(heldByServer);
        var loads = new HashMap<Long, CompletableFuture<Optional<class_2487>>>();
        // Storage is read only for positions neither held by the server nor kept as a final. The
        // reads all start here and are joined on the next lines.
        for (long pos : all) if (!heldByServer.contains(pos) && seams.finalOf(pos) == null) loads.put(pos, io.load(pos));
        var stored = new HashMap<Long, class_2487>();
        loads.forEach((pos, load) -> load.join().ifPresent(tag -> stored.put(pos, tag)));
        // A stored chunk with no status at this game version (an older one) is left alone like a held one.
        stored.forEach((pos, tag) -> { if (SeamWrites.storedStatus(tag) == null) heldByServer.add(pos); });

        var fresh = new ArrayList<class_2839>();
        for (long pos : all) {
            var kept = seams.isMergeable(pos) ? seams.finalOf(pos) : null;
            // Without a mergeable final, a stored chunk at full status joins as it is when
            // joinStoredChunks allows.
            if (kept == null && SeamWrites.joinStoredChunks && isFull(stored.get(pos))) kept = join(pos, stored.get(pos));
            var chunk = kept != null ? fromFinal(pos, kept) : Mc.newProtoChunk(level, Mc.unpack(pos), level);
            // isNew is false for every kept chunk, so only newly made chunks count as new in the
            // grid.
            grid.put(chunk, kept == null);
            if (kept == null) fresh.add(chunk);
            else if (inBatch.contains(pos)) seams.markHandled(pos, false);
        }
        var decorate = new ArrayList<class_2839>();
        for (var chunk : fresh) if (inBatch.contains(Mc.pack(chunk.method_12004()))) decorate.add(chunk);
        // allMatch is true on an empty list, so a batch made wholly of joined chunks also takes
        // this shortcut.
        if (decorate.stream().allMatch(chunk -> heldByServer.contains(Mc.pack(chunk.method_12004())))
                && fresh.stream().noneMatch(chunk -> seams.hasPending(Mc.pack(chunk.method_12004())))) {
            // Every chunk of the batch joined from storage or is held by the server, and no ring chunk
            // waits to be saved with writes.
            for (var chunk : decorate) seams.markHandled(Mc.pack(chunk.method_12004()), false);
            held += decorate.size();
            seams.pruneFinals(plan);
            return;
        }
        // The grid is registered only while steps run; finally removes it even when generation
        // throws.
        grid.register();
        try {
            generate(grid, fresh, decorate, stored, inBatch, heldByServer);
        } finally {
            grid.unregister();
        }
    }

    private void generate(InMemoryChunkGrid grid, List<class_2839> fresh, List<class_2839> decorate,
            Map<Long, class_2487> stored, LongOpenHashSet inBatch, LongOpenHashSet heldByServer) {
        var steps = class_9768.field_51900;
        TerrainGenerationContext.run(() -> {
            for (var status : class_2806.method_16558()) {
                // Statuses come in order, so the loop ends at the first one past carvers.
                if (!CARVERS.method_12165(status)) break;
                var step = steps.method_60518(status);
                // Each status finishes on every new chunk, ring included, before the next begins,
                // so the neighbours a step reads are already at that status.
                for (var chunk : fresh) step.method_60560(context, cache(grid, chunk, step.comp_2806()), chunk).join();
            }
        });
        for (var chunk : fresh) {
            long pos = Mc.pack(chunk.method_12004());
            var tag = stored.get(pos);
            // A stored chunk left at carvers is regenerated here, and the blocks it differs in are
            // imported once as writes.
            if (SeamWrites.enabled && SeamWrites.importStoredChunks && tag != null && !seams.storedWasRead(pos)
                    && SeamWrites.storedStatus(tag) == CARVERS) {
                seams.markStoredRead(pos);
                seams.importStored(pos, SeamWrites.diffStored(tag, chunk));
                seams.countContinued();
            }
            // The batch takes its queued writes; other chunks show theirs to the features.
            if (SeamWrites.enabled) {
                SeamWrites.applyToGenerating(chunk, inBatch.contains(pos) ? seams.take(pos) : seams.peek(pos));
            }
        }
        var before = new HashMap<Long, class_2841<class_2680>[]>();
        for (int z = grid.minZ; z < grid.minZ + grid.sizeZ; z++)
            for (int x = grid.minX; x < grid.minX + grid.sizeX; x++) {
                var chunk = grid.getChunk(x, z);
                // Snapshots every grid chunk that features will not decorate, which covers the
                // ring and the kept chunks.
                if (SeamWrites.enabled && !decorate.contains(chunk)) before.put(Mc.pack(x, z), copy(chunk));
            }
        var features = steps.method_60518(class_2806.field_12795);
        TerrainGenerationContext.run(() -> {
            // Features run only on the batch's new chunks, but their region reaches the ring,
            // which is why the ring was snapshotted.
            for (var chunk : decorate) features.method_60560(context, cache(grid, chunk, features.comp_2806()), chunk).join();
        });
        var writes = new HashMap<Long, List<SeamWrites.Write>>();
        before.forEach((pos, states) -> {
            var changed = diff(grid.getChunk(class_1923.method_8325(pos), class_1923.method_8332(pos)), states);
            if (!changed.isEmpty()) writes.put(pos, changed);
        });
        // route passes the writes to SeamWrites and returns a map from packed position to writes
        // that are merged below into that chunk's stored NBT.
        var backToSaved = seams.route(writes, plan, heldByServer::contains);

        // Light is computed after features and over the whole grid, so ring blocks shade the
        // batch's edges.
        var light = new GridLight(grid);
        var stores = new ArrayList<CompletableFuture<Void>>();
        var lit = new ArrayList<CompletableFuture<?>>();
        var savedNow = new ArrayList<class_1923>();
        for (var chunk : decorate) {
            var pos = chunk.method_12004();
            // A chunk the server holds is not saved here.
            if (heldByServer.contains(Mc.pack(pos))) {
                seams.markHandled(Mc.pack(pos), false);
                held++;
                continue;
            }
            // The chunk is set to full before it is serialized, so it is saved as finished.
            chunk.method_12308(FULL);
            chunk.method_12020(true);
            var tag = class_2852.method_61793(level, chunk).method_12410();
            var block = light.block(Mc.x(pos), Mc.z(pos));
            var sky = light.sky(Mc.x(pos), Mc.z(pos));
            SeamWrites.putLight(tag, block, sky, light.bottomSection(), false, false);
            stores.add(io.store(Mc.pack(pos), tag));
            // The level's light engine takes the light too, so the LoD export reads it there. It counts
            // sections from its own lowest light section, below the chunk's lowest.
            int below = light.bottomSection() - level.method_22336().method_31929();
            var taken = level.method_22336() instanceof LitChunkTaker taker
                ? taker.pregen$takeLitChunk(chunk, fromBelow(block, below), fromBelow(sky, below)) : null;
            if (taken != null) lit.add(taken);
            var entities = chunk.method_12295();
            // Entities are added on the server thread, not on the run's.
            if (!entities.isEmpty()) level.method_8503().execute(() -> Mc.addGeneratedEntities(level, chunk, entities));
            seams.markHandled(Mc.pack(pos), true);
            // Kept as a final so writes from later batches can be merged into it.
            seams.keepFinal(Mc.pack(pos), chunk);
            savedNow.add(pos);
        }
        int relit = 0;
        for (var entry : backToSaved.entrySet()) {
            var pos = Mc.unpack(entry.getKey());
            // Each routed chunk is read back from storage synchronously. A missing tag, or one
            // that applyToSaved declines, is not stored again.
            var tag = io.load(entry.getKey()).join().orElse(null);
            if (tag == null || !SeamWrites.applyToSaved(tag, entry.getValue())) continue;
            SeamWrites.putLight(tag, light.block(Mc.x(pos), Mc.z(pos)), light.sky(Mc.x(pos), Mc.z(pos)),
                light.bottomSection(), true, true);
            // The relit chunk is stored with light on, and each one counts as both relit and a
            // saved ring chunk.
            tag.method_10556("isLightOn", true);
            stores.add(io.store(entry.getKey(), tag));
            relit++;
        }
        seams.countRelit(relit);
        seams.countRingSaved(relit);
        // Chunks outside the plan are saved at carvers with their writes once no planned
        // neighbour can add more.
        int border = 0;
        for (var chunk : fresh) {
            var pos = chunk.method_12004();
            long packed = Mc.pack(pos);
            if (!SeamWrites.enabled || plan.generates(Mc.x(pos), Mc.z(pos)) || heldByServer.contains(packed)
                    || isFull(stored.get(packed)) || seams.hasUnhandledNeighbor(packed, plan)) continue;
            // take empties the chunk's queue; its result is not used here.
            seams.take(packed);
            // Saved at its carvers status, without being set to full.
            stores.add(io.store(packed, class_2852.method_61793(level, chunk).method_12410()));
            border++;
        }
        seams.countBorderSaved(border);
        // Every store of the batch finishes before finals are pruned and the batch is counted.
        CompletableFuture.allOf(stores.toArray(CompletableFuture[]::new)).join();
        seams.pruneFinals(plan);
        saved += savedNow.size();
        // Waits for the light engine through await, so a stop can end the wait.
        lit.forEach(this::await);
        lod.export(grid, savedNow, heldByServer);
    }

    private static boolean isFull(class_2487 tag) {
        // A missing tag or status counts as not full.
        var status = tag == null ? null : SeamWrites.storedStatus(tag);
        return status != null && status.method_12165(FULL);
    }

    /// A stored full chunk joins as it is; later writes into it are merged back into its NBT.
    private SeamWrites.Final join(long pos, class_2487 tag) {
        // A stored chunk that does not parse, or yields no final, is not joined and gets a new
        // proto chunk instead.
        if (Mc.parseStored(level, tag) == null) return null;
        var kept = SeamWrites.finalFromStored(tag, level.method_32891(), level.method_32890());
        if (kept == null) return null;
        // Only the first read of a position marks it existing, so a joined chunk is counted once.
        if (!seams.storedWasRead(pos)) {
            seams.markStoredRead(pos);
            seams.markExisting(pos);
        }
        seams.keepFinal(pos, kept, level.method_32891());
        return kept;
    }

    private class_2839 fromFinal(long pos, SeamWrites.Final kept) {
        var sections = new class_2826[kept.states().length];
        var biomes = level.method_30349().method_30530(class_7924.field_41236);
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new class_2826(SeamWrites.writableCopy(kept.states()[i]), new class_2826(biomes).method_38294());
        }
        var chunk = new class_2839(Mc.unpack(pos), class_2843.field_12950, sections, new class_4296<>(), new class_4296<>(),
            level, biomes, null);
        // Marked full, like the kept final it is built from.
        chunk.method_12308(FULL);
        return chunk;
    }

    /// The holders within a step's block-write radius; one that writes no blocks (below 0) reads its own chunk.
    private static class_9762<class_9761> cache(InMemoryChunkGrid grid, class_2839 chunk, int radius) {
        return grid.cache(Mc.x(chunk.method_12004()), Mc.z(chunk.method_12004()), Math.max(0, radius));
    }

    /// The layers moved up by the given number of sections, with none below them.
    private static class_2804[] fromBelow(class_2804[] layers, int below) {
        // below 1 with 24 layers gives 25 slots, with slot 0 null.
        var out = new class_2804[below + layers.length];
        System.arraycopy(layers, 0, out, below, layers.length);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static class_2841<class_2680>[] copy(class_2839 chunk) {
        var sections = chunk.method_12006();
        var states = new class_2841[sections.length];
        // diff compares these copies against the chunk after features.
        for (int i = 0; i < sections.length; i++) states[i] = SeamWrites.writableCopy(sections[i].method_12265());
        return states;
    }

    /// The blocks that changed in a chunk since the copy, as writes.
    private static List<SeamWrites.Write> diff(class_2839 chunk, class_2841<class_2680>[] before) {
        var writes = new ArrayList<SeamWrites.Write>();
        var sections = chunk.method_12006();
        var pos = chunk.method_12004();
        for (int i = 0; i < sections.length; i++) {
            var now = sections[i].method_12265();
            for (int y = 0; y < 16; y++)
                for (int z = 0; z < 16; z++)
                    for (int x = 0; x < 16; x++) {
                        var was = before[i].method_12321(x, y, z);
                        var is = now.method_12321(x, y, z);
                        // States are compared by reference, so only a replaced state yields a
                        // write.
                        if (was == is) continue;
                        int bx = pos.method_8326() + x, by = chunk.method_31604(i) * 16 + y, bz = pos.method_8328() + z;
                        // A write records the block position, the old and new state, and a block
                        // entity from the chunk only when the new state's method_31709 is true.
                        writes.add(new SeamWrites.Write(bx, by, bz, was, is,
                            is.method_31709() ? chunk.method_12024(new class_2338(bx, by, bz)) : null));
                    }
        }
        return writes;
    }
}
