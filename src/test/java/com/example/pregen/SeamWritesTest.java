/*
 * Tests SeamWrites, which collects block writes keyed by chunk and routes each chunk's writes into
 * a merge, a queue or nothing, together with its helpers that apply writes and light to a saved
 * chunk's NBT. A SeamWrites instance keeps per-chunk bits (handled, generated, mergeable), pending
 * writes and kept final chunks. The marks set with markHandled before route decide where each
 * chunk's writes go. The later tests build a saved-chunk tag with one section through saved() and
 * check applyToSaved and putLight against it.
 */
package com.example.pregen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2680;
import net.minecraft.class_2804;
import net.minecraft.class_2839;
import net.minecraft.class_2843;
import net.minecraft.class_5539;

import org.junit.jupiter.api.Test;

class SeamWritesTest {
    static final class_2680 AIR = class_2246.field_10124.method_9564(), STONE = class_2246.field_10340.method_9564(),
        LEAVES = class_2246.field_10503.method_9564();
    /**
     * One plan shared by the tests and passed to route and pruneFinals; the tests treat chunk (-1,
     * 0) as planned and (2, 0) as outside it.
     */
    static final ChunkBatchPlan PLAN = new ChunkBatchPlan(0, 0, 1);

    /**
     * Builds a write with no block entity; the sixth argument is null.
     */
    static SeamWrites.Write write(int x, int y, int z, class_2680 before, class_2680 after) {
        return new SeamWrites.Write(x, y, z, before, after, null);
    }

    @Test
    void routeMergesBackQueuesOrDrops() {
        var seams = new SeamWrites();
        // Five chunks, one per routing case: handled and generated, handled but not generated,
        // planned, outside the plan, and held by the server.
        long written = Mc.pack(0, 0), handled = Mc.pack(1, 0), planned = Mc.pack(-1, 0), outside = Mc.pack(2, 0), held = Mc.pack(2, 1);
        seams.markHandled(written, true);
        seams.markHandled(handled, false);
        var writes = new HashMap<Long, List<SeamWrites.Write>>();
        for (long chunk : new long[] {written, handled, planned, outside, held}) writes.put(chunk, List.of(write(0, 0, 0, AIR, LEAVES)));
        // Only written is merged back and returned. handled, which is not generated, gets nothing,
        // and held gets nothing because the predicate reports it held; planned and outside are
        // queued, which gives two pending chunks.
        assertEquals(Set.of(written), seams.route(writes, PLAN, chunk -> chunk == held).keySet());
        assertEquals(1, seams.mergedBack());
        assertEquals(2, seams.pendingChunks());
        assertTrue(seams.hasPending(planned) && seams.hasPending(outside));
        // importStored adds writes read back from storage for planned, and take returns them ahead
        // of the routed write, so the first after is STONE; carriedForward reads 2 once these two
        // writes are taken.
        seams.importStored(planned, List.of(write(1, 1, 1, AIR, STONE)));
        assertEquals(STONE, seams.take(planned).getFirst().after(), "stored writes come first");
        assertEquals(2, seams.carriedForward());
    }

    @Test
    void finalsTakeMatchingWritesAndGoOnceSettled() {
        var seams = new SeamWrites();
        var chunk = new class_2839(new class_1923(0, 0), class_2843.field_12950, class_5539.method_39034(0, 32), null, null);
        McBlocks.set(chunk, new class_2338(1, 1, 1), STONE);
        seams.markHandled(Mc.pack(0, 0), true);
        // keepFinal keeps the states as they are at this moment: the later change back to AIR does
        // not reach them, so the write whose before is STONE still matches at (1, 1, 1).
        seams.keepFinal(Mc.pack(0, 0), chunk);
        McBlocks.set(chunk, new class_2338(1, 1, 1), AIR);
        // The write at (2, 1, 1) expects STONE but finds AIR and is not merged; the write for
        // chunk (2, 0) is queued and becomes the one pending chunk.
        seams.route(Map.of(Mc.pack(0, 0), List.of(write(1, 1, 1, STONE, LEAVES), write(2, 1, 1, STONE, LEAVES)),
            Mc.pack(2, 0), List.of(write(32, 1, 1, AIR, LEAVES))), PLAN, _ -> false);
        var kept = seams.finalOf(Mc.pack(0, 0));
        assertEquals(LEAVES, kept.states()[0].method_12321(1, 1, 1));
        assertEquals(AIR, kept.states()[0].method_12321(2, 1, 1));
        assertEquals(1, kept.merged().size());
        // The first prune keeps the final because its neighbours are not yet handled; once all
        // nine chunks around (0, 0) are marked, the second prune removes both the final and the
        // pending chunk.
        seams.pruneFinals(PLAN);
        assertEquals(1, seams.keptFinals());
        assertEquals(1, seams.pendingChunks());
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) seams.markHandled(Mc.pack(x, z), false);
        seams.pruneFinals(PLAN);
        assertEquals(0, seams.keptFinals());
        assertEquals(0, seams.pendingChunks());
    }

    @Test
    void bitsAreKeptPerRegionOfChunks() {
        var seams = new SeamWrites();
        // Chunks in different regions, including negative coordinates; each mark must set only its
        // own bit.
        long[] set = {Mc.pack(33, 5), Mc.pack(-1, -1), Mc.pack(-33, 64)};
        for (long chunk : set) seams.markHandled(chunk, true);
        for (long chunk : set) assertTrue(seams.isHandled(chunk) && seams.isGenerated(chunk) && seams.isMergeable(chunk));
        // Each of these has the same offset within a 32-chunk region as a marked chunk in another
        // region: (1, 5) matches (33, 5), (31, 31) matches (-1, -1), and (-1, 0) and (31, 0) both
        // match (-33, 64) at offset (31, 0); a bit kept by offset alone would show up here.
        for (long chunk : new long[] {Mc.pack(1, 5), Mc.pack(31, 31), Mc.pack(-1, 0), Mc.pack(31, 0)}) assertFalse(seams.isHandled(chunk));
        // keptByServer clears only the generated bit, and the chunk stays handled.
        seams.keptByServer(List.of(Mc.pack(33, 5)));
        assertFalse(seams.isGenerated(Mc.pack(33, 5)));
        assertTrue(seams.isHandled(Mc.pack(33, 5)));
        // markExisting makes a chunk mergeable without marking it handled.
        seams.markExisting(Mc.pack(2, 2));
        assertTrue(seams.isMergeable(Mc.pack(2, 2)) && !seams.isHandled(Mc.pack(2, 2)));
    }

    /**
     * A saved-chunk tag with one section at Y -1, stone at section offset (1, 2, 3), both surface
     * heightmaps and isLightOn set to true.
     */
    static class_2487 saved() {
        var states = Mc.emptyBlockStates();
        states.method_16678(1, 2, 3, STONE);
        var section = new class_2487();
        section.method_10567("Y", (byte) -1);
        section.method_10566("block_states", SeamWrites.BLOCK_STATE_CODEC.encodeStart(class_2509.field_11560, states).getOrThrow());
        var sections = new class_2499();
        sections.add(section);
        var tag = new class_2487();
        tag.method_10566("sections", sections);
        var heightmaps = new class_2487();
        heightmaps.method_10564("WORLD_SURFACE", new long[1]);
        heightmaps.method_10564("WORLD_SURFACE_WG", new long[1]);
        tag.method_10566("Heightmaps", heightmaps);
        tag.method_10556("isLightOn", true);
        return tag;
    }

    /**
     * A block entity tag at (1, -14, 3), which is where the stone in saved() sits in world
     * coordinates.
     */
    static class_2487 entity(String id) {
        var tag = new class_2487();
        tag.method_10582("id", id);
        tag.method_10569("x", 1);
        tag.method_10569("y", -14);
        tag.method_10569("z", 3);
        return tag;
    }

    @Test
    void savedChunksTakeOnlyWritesThatFindTheirBlock() {
        var tag = saved();
        var entities = new class_2499();
        entities.add(entity("old"));
        tag.method_10566("block_entities", entities);
        // The before value AIR does not match the stone at that spot, so nothing changes and
        // applyToSaved returns false.
        assertFalse(SeamWrites.applyToSaved(tag, List.of(write(1, -14, 3, AIR, LEAVES))));
        // The first write matches the stone and carries a new block entity; the write at y 40 has
        // no section in the tag. The result is true because one write applied.
        assertTrue(SeamWrites.applyToSaved(tag, List.of(new SeamWrites.Write(1, -14, 3, STONE, LEAVES, entity("new")),
            write(0, 40, 0, AIR, STONE))));
        var section = McNbt.compound(McNbt.compounds(tag, "sections"), 0);
        var states = SeamWrites.BLOCK_STATE_CODEC.parse(class_2509.field_11560, McNbt.compound(section, "block_states")).getOrThrow();
        assertEquals(LEAVES, states.method_12321(1, 2, 3));
        // The old block entity at that position is replaced rather than kept beside the new one.
        assertEquals(List.of("new"), McNbt.compounds(tag, "block_entities").stream().map(e -> McNbt.string((class_2487) e, "id", "")).toList());
        // Changing a block drops WORLD_SURFACE, keeps WORLD_SURFACE_WG and clears isLightOn.
        assertEquals(Set.of("WORLD_SURFACE_WG"), McNbt.compound(tag, "Heightmaps").method_10541());
        assertFalse(McNbt.boolOr(tag, "isLightOn", true));
    }

    static byte[] filled(int value) {
        // 2048 bytes, each set to value, so every nibble pair in the array is the same.
        var bytes = new byte[2048];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    static byte light(class_2487 tag, int section, String key) {
        var bytes = McNbt.bytes(McNbt.compound(McNbt.compounds(tag, "sections"), section), key);
        // Returns the first byte of a section's light array, or -1 when the section has no such
        // array.
        return bytes == null ? -1 : bytes[0];
    }

    @Test
    void lightIsMergedBrighterOrReplaced() {
        var tag = saved();
        McNbt.compound(McNbt.compounds(tag, "sections"), 0).method_10570("BlockLight", filled(0x21));
        var sky = new class_2804[] {new class_2804(filled(0xFF)), new class_2804(filled(0xFF))};
        // Worked per nibble: stored 0x21 against new 0x13 keeps the brighter of 1 and 3 in the low
        // nibble and of 2 and 1 in the high nibble, giving 0x23; the second array lands in a
        // second section entry as 0x05.
        assertTrue(SeamWrites.putLight(tag, new class_2804[] {new class_2804(filled(0x13)), new class_2804(filled(0x05))}, sky, -1, true, true));
        assertEquals(0x23, light(tag, 0, "BlockLight"));
        assertEquals(0x05, light(tag, 1, "BlockLight"));
        assertEquals(-1, light(tag, 0, "SkyLight"), "a lit chunk without sky light stays without");
        // Merging an all-0x01 array into brighter stored light changes nothing, so the result is
        // false.
        assertFalse(SeamWrites.putLight(tag, new class_2804[] {new class_2804(filled(0x01))}, null, -1, true, true));
        // With the last two flags false the array replaces the light instead: section 0 becomes
        // 0x01, and section 1, which gets no array, loses its block light.
        assertTrue(SeamWrites.putLight(tag, new class_2804[] {new class_2804(filled(0x01))}, null, -1, false, false));
        assertEquals(0x01, light(tag, 0, "BlockLight"));
        assertEquals(-1, light(tag, 1, "BlockLight"));
    }
}
