/*
 * Tests helpers of the surface and feature stages, mostly by counting how often each reaches the
 * lookup or block read beneath it. chunk() makes a new chunk at (0, 0) for each test. plains and
 * desert are separate holders that the tests tell apart by identity. SurfaceBiomes works for one
 * chunk between beginSurface and endSurface, which the test pairs in try and finally so no binding
 * outlives it.
 */
package com.example.pregen.terrain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2839;
import net.minecraft.class_2843;
import net.minecraft.class_2902;
import net.minecraft.class_4543;
import net.minecraft.class_5539;
import net.minecraft.class_6880;

import org.junit.jupiter.api.Test;

class TerrainSurfaceTest {
    /**
     * Two distinct holders around new biomes; only their identity matters to the assertions.
     */
    private final class_6880<class_1959> plains = class_6880.method_40223(new class_1959());
    private final class_6880<class_1959> desert = class_6880.method_40223(new class_1959());
    private final class_2680 stone = class_2246.field_10340.method_9564();

    private static class_2839 chunk() {
        return new class_2839(new class_1923(0, 0), class_2843.field_12950, class_5539.method_39034(-64, 384), null, null);
    }

    @Test
    void reusableSupplierLooksUpOncePerResetAtThatPosition() {
        List<Long> asked = new ArrayList<>();
        // The lookup records each position it is asked for as a long from method_10063.
        var supplier = new ReusableBiomeSupplier(p -> { asked.add(p.method_10063()); return plains; }, new class_2338.class_2339());
        supplier.reset(1, 2, 3);
        assertSame(plains, supplier.get());
        supplier.get();
        // A reset to a new position makes the next get look up again; repeated gets in between
        // reuse the answer.
        supplier.reset(4, 5, 6);
        supplier.get();
        assertEquals(List.of(class_2338.method_10064(1, 2, 3), class_2338.method_10064(4, 5, 6)), asked);
    }

    @Test
    void surfaceBiomesRememberEachPositionForThePassOfItsChunk() {
        class_2839 chunk = chunk();
        int[] lookups = {0};
        var manager = new class_4543((x, y, z) -> { lookups[0]++; return x == 0 ? plains : desert; }, 0L);
        // beginSurface binds biome memory to this chunk only: forContext of another chunk returns
        // null, and after endSurface so does forContext of this one.
        SurfaceBiomes.beginSurface(manager, chunk);
        try {
            SurfaceBiomes biomes = SurfaceBiomes.forContext(chunk);
            assertNull(SurfaceBiomes.forContext(chunk()));
            var pos = new class_2338.class_2339().method_10103(1, 64, 1);
            assertSame(plains, biomes.apply(pos));
            // A new immutable position at the same place is still served from memory; moving to
            // (5, 64, 1) costs the second lookup.
            assertSame(plains, biomes.apply(new class_2338(1, 64, 1)));
            assertSame(desert, biomes.apply(pos.method_10103(5, 64, 1)));
            assertEquals(2, lookups[0]);
        } finally {
            SurfaceBiomes.endSurface();
        }
        assertNull(SurfaceBiomes.forContext(chunk));
    }

    @Test
    void surfaceColumnCacheReadsOnceRereadsAfterWriteAndForgetsOnColumnChange() {
        int[] reads = {0};
        class_2839 chunk = new class_2839(new class_1923(0, 0), class_2843.field_12950, class_5539.method_39034(-64, 384), null, null) {
            @Override public class_2680 method_8320(class_2338 pos) { reads[0]++; return super.method_8320(pos); }
        };
        var pos = new class_2338(1, 10, 1);
        chunk.method_12010(pos, stone, 0);
        // Reads made while setting the block are not counted.
        reads[0] = 0;
        SurfaceColumnCache cache = SurfaceColumnCache.create(chunk);
        assertSame(stone, cache.get(chunk, pos));
        assertFalse(cache.emptyBefore(pos));
        assertTrue(cache.emptyBefore(new class_2338(1, 11, 1)));
        // The get and the two emptyBefore calls cost two reads between them.
        assertEquals(2, reads[0]);
        chunk.method_12010(pos, class_2246.field_10124.method_9564(), 0);
        // written tells the cache the block changed, so the next get reads again; moving to column
        // (2, 1) forgets the column, and returning to pos reads once more, 3 reads in all.
        cache.written(pos, false);
        reads[0] = 0;
        assertTrue(cache.get(chunk, pos).method_26215());
        cache.get(chunk, new class_2338(2, 10, 1));
        cache.get(chunk, pos);
        assertEquals(3, reads[0]);
        // OFF caches nothing: two gets cost two more reads, 5 in total.
        SurfaceColumnCache.OFF.get(chunk, pos);
        SurfaceColumnCache.OFF.get(chunk, pos);
        assertEquals(5, reads[0]);
    }

    @Test
    void fastBlockWritesKeepHeightmapsAndRefuseBlockEntitiesAndOutOfRange() {
        class_2839 chunk = chunk();
        var pos = new class_2338(3, 70, 5);
        // setBeforeLight returns the old state, air here, writes stone, and the height read for
        // column (3, 5) becomes 70.
        assertTrue(FastBlockWrites.setBeforeLight(chunk, pos, stone).method_26215());
        assertSame(stone, chunk.method_8320(pos));
        assertEquals(70, chunk.method_12005(class_2902.class_2903.field_13195, 3, 5));
        // y 400 is outside the chunk's height range, so the call returns null.
        assertNull(FastBlockWrites.setBeforeLight(chunk, new class_2338(0, 400, 0), stone));
        class_2680 chest = new class_2248("test:chest", true, false, true).method_9564();
        // Writing chest this way is refused with null; once chest is placed the normal way,
        // writing stone over it is refused too, and the chest stays.
        assertNull(FastBlockWrites.setBeforeLight(chunk, pos, chest));
        chunk.method_12010(pos, chest, 0);
        assertNull(FastBlockWrites.setBeforeLight(chunk, pos, stone));
        assertSame(chest, chunk.method_8320(pos));
    }

    @Test
    void featureBiomesReadTheHandedChunkAndFallBackWithoutOne() {
        class_2839 chunk = chunk();
        // Only the handed chunk has plains at noise cell (1, 16, 2); the region gives desert.
        chunk.setNoiseBiome(1, 16, 2, plains);
        List<String> asked = new ArrayList<>();
        class Region implements class_4543.class_4544, BiomeChunkSource {
            @Override public class_6880<class_1959> method_16359(int x, int y, int z) { asked.add("region"); return desert; }
            @Override public class_2791 pregen$getBiomeChunk(int x, int z) { asked.add(x + "," + z); return x == 0 && z == 0 ? chunk : null; }
        }
        var biomes = new FeatureBiomes(new Region(), 0L);
        // (5, 64, 9) asks the source for chunk 0,0 and reads plains; (6, 65, 10) is answered
        // without asking again; (20, 64, 0) is in chunk 1,0, which the source does not hand over,
        // so the region is asked and gives desert.
        assertSame(plains, biomes.method_22393(new class_2338(5, 64, 9)));
        assertSame(plains, biomes.method_22393(new class_2338(6, 65, 10)));
        assertSame(desert, biomes.method_22393(new class_2338(20, 64, 0)));
        assertEquals(List.of("0,0", "1,0", "region"), asked);
    }
}
