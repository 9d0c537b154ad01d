/*
 * Runs pregen runs against one server shared by every test, started in a temp folder before them
 * and stopped after. pregen builds a ChunkBatchPlan around the spawn chunk and runs a PregenRun
 * whose per-batch callback can stop it after one batch. stored reads back, and can delete, the
 * saved NBT in a square; blocks decodes it into block states so runs can be compared. The tests
 * cover resuming across batches, seam writes, export to the voxy and dh receivers, command
 * permissions, a stalled export queue and grid ownership.
 */
package com.example.pregen;

import static org.junit.jupiter.api.Assertions.*;

import com.seibel.distanthorizons.core.api.internal.SharedApi;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.cortex.voxy.common.world.service.VoxelIngestService;
import me.cortex.voxy.commonImpl.WorldIdentifier;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/// The pregen run, its command and its LoD export in the stand-in host.
class PregenRunTest {
    @TempDir static Path root;
    static MinecraftServer server;
    static class_3218 level;

    @BeforeAll
    static void start() throws IOException {
        server = MinecraftServer.start(root.resolve("world"));
        level = server.method_30002();
    }

    @AfterAll
    static void stop() { server.stopServer(); }

    static PregenRun pregen(int radius, int batchSize, boolean stopAfterOneBatch) {
        // batchSize is static, so it carries into every later plan, including in other tests; each
        // test sets it before building a plan.
        ChunkBatchPlan.batchSize = batchSize;
        var spawn = Mc.spawn(level);
        // The lambda refers to the run through this array, because the run is only assigned after
        // the constructor that receives the lambda returns.
        var run = new PregenRun[1];
        // Shifting right by 4 turns block x and z into chunk coordinates; for example, block 200
        // is chunk 12.
        run[0] = new PregenRun(level, new ChunkBatchPlan(spawn.method_10263() >> 4, spawn.method_10260() >> 4, radius), p -> {
            if (stopAfterOneBatch) run[0].stop();
        });
        run[0].run();
        return run[0];
    }

    /// The stored chunks within the radius that the run saved, by position.
    static Map<Long, class_2487> stored(int radius, boolean delete) {
        var io = WorldChunkIO.forLevel(level);
        var spawn = Mc.spawn(level);
        var out = new HashMap<Long, class_2487>();
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++) {
                // Positions are relative to the spawn chunk, so radius 5 reads an 11 × 11 square,
                // one ring wider than a radius-4 run.
                long pos = Mc.pack((spawn.method_10263() >> 4) + x, (spawn.method_10260() >> 4) + z);
                io.load(pos).join().ifPresent(tag -> out.put(pos, tag));
                // Deleting here lets the later one-batch run generate these chunks afresh instead
                // of finding them stored.
                if (delete) io.store(pos, null).join();
            }
        return out;
    }

    static Map<Long, List<class_2680>> blocks(Map<Long, class_2487> tags) {
        var out = new HashMap<Long, List<class_2680>>();
        tags.forEach((pos, tag) -> {
            var states = new ArrayList<class_2680>();
            for (var section : SeamWrites.finalFromStored(tag, level.method_32891(), level.method_32890(), class_2806.field_12801).states())
                for (int i = 0; i < 4096; i++) states.add(section.method_12321(i & 15, i >> 8, i >> 4 & 15));
            out.put(pos, states);
        });
        return out;
    }

    /// The small batches are stopped after the first and continued by a second run.
    @Test
    void smallBatchesSaveTheBlocksOfOneBatch() {
        // The first run stops after its first batch of the batch-size-4 plan; the second run, with
        // the same plan, goes on with the rest.
        pregen(4, 4, true);
        var run = pregen(4, 4, false);
        assertTrue(run.seams.carriedForward() > 0 && run.seams.mergedBack() > 0, "trees crossed the seams both ways");
        var small = stored(5, true);
        var voxy = VoxelIngestService.RECEIVED.get(WorldIdentifier.of(level));
        var dh = SharedApi.WORLD_CHUNK_UPDATE_MANAGER.received.get(level);
        int full = 0;
        for (var entry : small.entrySet()) {
            if (!WorldChunkIO.isFullyGenerated(entry.getValue())) continue;
            full++;
            assertNotNull(McNbt.bytes(McNbt.compound(McNbt.compounds(entry.getValue(), "sections"), 0), "SkyLight"));
            assertTrue(voxy.contains(entry.getKey()) && dh.contains(entry.getKey()));
        }
        // Radius 4 gives 9 × 9 = 81 chunks; the 9 the server holds are not written, leaving 72
        // fully generated.
        assertEquals(81 - 9, full, "all but the chunks the server holds");
        // The 11 × 11 read also finds all 11² − 9² = 40 ring chunks at radius 5, stored but not
        // fully generated.
        assertEquals(81 - 9 + 40, small.size(), "and the border at carvers");
        // With batch size 9, the 9 × 9 square fits in one batch, so this run over the deleted area
        // gives reference blocks with no batch edges.
        pregen(4, 9, false);
        var one = blocks(stored(5, false));
        // Every chunk the small-batch runs stored must match the one-batch run block for block, so
        // batch edges leave no trace.
        blocks(small).forEach((pos, states) -> assertTrue(states.equals(one.get(pos)), "blocks of " + Mc.unpack(pos)));
    }

    /// A chunk stored by another version is left as it is; a ring chunk's queued write is saved though its batch joins.
    @Test
    void storedChunksKeepTheirBlocksAndWrites() {
        var io = WorldChunkIO.forLevel(level);
        var old = new class_2487();
        // One below the current data version, so the chunk counts as stored by another version.
        old.method_10569("DataVersion", Mc.dataVersion() - 1);
        old.method_10582("Status", "minecraft:full");
        io.store(Mc.pack(3000, 3000), old).join();
        ChunkBatchPlan.batchSize = 8;
        new PregenRun(level, new ChunkBatchPlan(3000, 3000, 1), p -> {}).run();
        // The run must leave the older tag exactly as it was stored.
        assertEquals(old, io.load(Mc.pack(3000, 3000)).join().orElseThrow());
        var stone = class_2246.field_10340.method_9564();
        // Chunk 3002, 3000 lies one past the radius-1 plan around 3000, 3000, so it is a ring
        // chunk with a queued write.
        PregenRuns.seams(level).importStored(Mc.pack(3002, 3000), List.of(new SeamWrites.Write(48032, 100, 48000, stone, stone, null)));
        new PregenRun(level, new ChunkBatchPlan(3000, 3000, 1), p -> {}).run();
        var ring = blocks(Map.of(0L, io.load(Mc.pack(3002, 3000)).join().orElseThrow())).get(0L);
        // Each y level spans 256 entries in the list blocks builds, so (100 − minY) × 256 is the
        // first entry at y 100; for example, with a minY of −64 that is 164 × 256 = 41984.
        assertEquals(stone, ring.get((100 - level.method_31607()) * 256));
    }

    @Test
    void commandsNeedPermissionAndOneRunPerLevel() throws InterruptedException {
        // At permission level 1, stop must not report a run, and start 1 must not start one, which
        // is why stop at level 2 then finds none.
        assertFalse(String.join("", server.runCommand("pregen stop", 1)).contains("pregen run"));
        server.runCommand("pregen start 1", 1);
        assertEquals(List.of("No pregen run is going."), server.runCommand("pregen stop", 2));
        String start = "pregen start 60 minecraft:the_nether";
        assertTrue(server.runCommand(start, 2).getFirst().startsWith("Pregen started"));
        // A second start in the same dimension is refused while the first run is still going.
        assertEquals(List.of("A pregen run is already going in minecraft:the_nether."), server.runCommand(start, 2));
        assertEquals(List.of("Stopping 1 pregen run(s) after the current batch."), server.runCommand("pregen stop", 2));
        while (!server.runCommand("pregen stop", 2).equals(List.of("No pregen run is going."))) Thread.sleep(20);
        assertFalse(server.runCommand("pregen start x", 2).getFirst().startsWith("Pregen started"));
    }

    @Test
    void aStalledQueueStopsOnlyThatMod() {
        // 20,000,000 ns is 20 ms; the field is static, so later exports in this class use it too.
        LodExport.stallNanos = 20_000_000L;
        var grid = new InMemoryChunkGrid(level, 500, 500, 2, 1);
        for (int x = 500; x < 502; x++) {
            var chunk = Mc.newProtoChunk(level, new class_1923(x, 500), level);
            McBlocks.set(chunk, new class_2338(x * 16, 0, 8000), class_2246.field_10340.method_9564());
            grid.put(chunk, true);
        }
        var export = LodExport.forLevel(level);
        VoxelIngestService.pause(true);
        // The loop runs from 0 to VOXY_QUEUE_LIMIT inclusive, so the paused service gets one
        // ingest past the limit, under another world id.
        for (int i = 0; i <= LodExport.VOXY_QUEUE_LIMIT; i++) VoxelIngestService.rawIngest(new WorldIdentifier("queued"), null, 0, 0, 0, null, null);
        // This export meets the full queue. After unpausing, the next export still sends neither
        // chunk to voxy, while dh gets both, so only voxy is stopped.
        export.export(grid, List.of(new class_1923(500, 500)), LongSet.of());
        VoxelIngestService.pause(false);
        export.export(grid, List.of(new class_1923(501, 500)), LongSet.of());
        var voxy = VoxelIngestService.RECEIVED.get(WorldIdentifier.of(level));
        // voxy is null when nothing at all was received for this level.
        assertTrue(voxy == null || !voxy.contains(Mc.pack(500, 500)) && !voxy.contains(Mc.pack(501, 500)));
        assertTrue(SharedApi.WORLD_CHUNK_UPDATE_MANAGER.received.get(level).containsAll(List.of(Mc.pack(500, 500), Mc.pack(501, 500))));
    }

    @Test
    void gridOwnsOnlyItsRegisteredHolders() {
        var grid = new InMemoryChunkGrid(level, 0, 0, 3, 3);
        // i % 3 and i / 3 lay out a 3 × 3 grid; the last chunk, at 2, 2, is put with false, and
        // the other eight with true.
        for (int i = 0; i < 9; i++) grid.put(Mc.newProtoChunk(level, new class_1923(i % 3, i / 3), level), i != 8);
        var cache = grid.cache(1, 1, 1);
        var center = new class_1923(1, 1);
        // Before register, owning finds no grid even for its own cache and center.
        assertNull(InMemoryChunkGrid.owning(level, cache, center));
        grid.register();
        assertSame(grid, InMemoryChunkGrid.owning(level, cache, center));
        // A center at 3, 3 lies outside the 0 to 2 grid, so no grid owns it.
        assertNull(InMemoryChunkGrid.owning(level, grid.cache(2, 2, 1), new class_1923(3, 3)), "center outside the grid");
        // The same cache in another level is not owned, since registration is checked against the
        // level passed in.
        assertNull(InMemoryChunkGrid.owning(server.method_3847(Mc.dimension("minecraft:the_nether")), cache, center));
        grid.unregister();
        assertFalse(grid.canSkipBlendingScan(cache, center, 1), "a chunk in reach is not new");
        // Center 0, 0 with reach 0 stays inside the grid; reach 1 touches −1, which is outside it.
        assertTrue(grid.canSkipBlendingScan(cache, new class_1923(0, 0), 0));
        assertFalse(grid.canSkipBlendingScan(cache, new class_1923(0, 0), 1), "reaches outside the grid");
        assertSame(grid.getChunk(2, 2), grid.getChunkOrFallback(2, 2));
        assertNull(grid.getChunk(3, 3));
        // Outside the grid, getChunk gives null but getChunkOrFallback still returns a chunk at
        // the asked position, and holderOrFallback returns the same object on repeated calls.
        assertEquals(new class_1923(3, 3), grid.getChunkOrFallback(3, 3).method_12004());
        assertSame(grid.holderOrFallback(3, 3), grid.holderOrFallback(3, 3));
    }
}
