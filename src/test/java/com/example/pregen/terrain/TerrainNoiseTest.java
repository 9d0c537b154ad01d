/*
 * Tests the noise-stage helpers in the terrain package on small hand-built inputs. These are the
 * shared corner caches, corner-level contexts, the marker memo of NoiseChunkWrap, per-router
 * caches of surface levels and once-wrapped inputs, beardifier emptiness checks, column caching of
 * shifted noise and the aquifer center search. Probe is a density function whose value encodes its
 * coordinates, so a test can tell which position was sampled and how often. router() builds
 * routers that take only depth and final density from probes and leave every other input at the
 * zero constant.
 */
package com.example.pregen.terrain;

import static org.junit.jupiter.api.Assertions.*;

import com.example.pregen.mixin.BeardifierAccessor;
import com.example.pregen.mixin.FlatCacheAccessor;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_6880;
import net.minecraft.class_5216;
import net.minecraft.class_6910;
import net.minecraft.class_6916;
import net.minecraft.class_6953;
import net.minecraft.class_7138;
import net.minecraft.class_7243;

import org.junit.jupiter.api.Test;

class TerrainNoiseTest {
    /** Reads x + 10y + 100z and counts its samples; flat-cached where a shift needs that. */
    static final class Probe implements class_6910, FlatCacheAccessor {
        int samples;
        /**
         * The value x + 10y + 100z is different for each corner level: at (0, 8i, 0) it is 80i.
         */
        @Override public double method_40464(class_6912 c) { samples++; return c.comp_371() + 10 * c.comp_372() + 100 * c.comp_373(); }
        /**
         * Fills the array by handing itself to the provider, so the provider decides which
         * contexts are sampled.
         */
        @Override public void method_40470(double[] v, class_6911 p) { p.method_40478(v, this); }
        @Override public class_6910 method_40469(class_6915 v) { return v.apply(this); }
        @Override public double comp_377() { return -1e9; }
        @Override public double comp_378() { return 1e9; }
        @Override public class_7243<? extends class_6910> method_41062() { return new class_7243<>("probe"); }
    }

    @Test
    void sharedCornersComputeOnceForSharersLetGoAfterLastAndRecomputeForMoreLevels() {
        class_7138 config = class_7138.method_41556(1L);
        SharedCorners corners = SharedCorners.of(config);
        // of returns the same instance for the same config, so chunks filling the same cells share
        // one computation.
        assertSame(corners, SharedCorners.of(config));
        int[] computed = {0};
        double[][] buffers = new double[3][4];
        for (int chunk = 0; chunk < 2; chunk++) {
            double[] buffer = buffers[chunk];
            // Both chunks ask for the same area; only the first runs the computation, and the
            // second gets the same values, NaN entries included.
            corners.fill(16, 0, 0, 1, 2, buffer, 2, () -> { computed[0]++; buffer[0] = 5; buffer[1] = 6; buffer[2] = buffer[3] = Double.NaN; });
        }
        assertEquals(1, computed[0]);
        assertArrayEquals(buffers[0], buffers[1]);
        assertTrue(Double.isNaN(buffers[1][2]));
        // The stored result was let go after the second sharer, so a third fill computes again.
        corners.fill(16, 0, 0, 1, 2, new double[4], 2, () -> computed[0]++);
        assertEquals(2, computed[0], "let go after its second sharer");

        double[] wide = new double[4];
        corners.fill(32, 0, 0, 1, 2, new double[4], 1, () -> computed[0]++);
        // With only one exact level stored, a request for three cannot be served from it, so this
        // fill computes and writes its own 7.
        corners.fill(32, 0, 0, 1, 2, wide, 3, () -> { computed[0]++; wide[0] = 7; });
        assertEquals(4, computed[0], "three exact levels asked, one stored: computed again");
        assertEquals(7, wide[0]);
    }

    @Test
    void cornerLevelsFillTheFirstNLevelsInOrder() {
        List<Integer> asked = new ArrayList<>();
        NoiseChunkCells cells = new NoiseChunkCells() {
            public void pregen$selectCorners(int y0, int z0) {}
            public boolean pregen$plain() { return true; }
            public void pregen$setExactLevels(int[] levels) {}
            public class_6910.class_6912 pregen$atCornerLevel(int i) { asked.add(i); return new class_6910.class_6914(0, i * 8, 0); }
        };
        double[] values = new double[3];
        // first(3) yields contexts for levels 0, 1 and 2 in order, and the probe reads 0, 80 and
        // 160 at y 0, 8 and 16.
        new Probe().method_40470(values, new CornerLevels(cells).first(3));
        assertArrayEquals(new double[] {0, 80, 160}, values);
        assertEquals(List.of(0, 1, 2), asked);
        // Asking a three-level provider for index 3 throws.
        assertThrows(IndexOutOfBoundsException.class, () -> new CornerLevels(cells).first(3).method_40477(3));
    }

    @Test
    void memoMapsEachMarkerOnceAndOtherFunctionsEveryTime() {
        List<class_6910> seen = new ArrayList<>();
        // The memo's function records each function it is asked to wrap and returns a new probe.
        var memo = new NoiseChunkWrap.Memo(f -> { seen.add(f); return new Probe(); });
        class_6910 marker = class_6916.method_40507(new Probe());
        class_6910 plain = new Probe();
        // Worked count: the marker is wrapped once for two applies and the plain probe twice, so
        // seen has three entries.
        assertSame(memo.apply(marker), memo.apply(marker));
        assertNotSame(memo.apply(plain), memo.apply(plain));
        assertEquals(3, seen.size());
        assertSame(NoiseChunkWrap.known(memo, marker), memo.apply(marker));
        // known answers only for a Memo; a plain function gives null.
        assertNull(NoiseChunkWrap.known(f -> f, marker), "only a memo remembers");
    }

    @Test
    void sharedSurfaceLevelsArePerRouterAndColumn() {
        class_6953 router = router(new Probe(), new Probe());
        SharedSurfaceLevels levels = SharedSurfaceLevels.of(router);
        levels.remember(7L, 64);
        assertEquals(64, SharedSurfaceLevels.of(router).known(7L));
        assertNull(levels.known(8L));
        // A second router built the same way gets its own cache, so remembered levels are not
        // shared across routers.
        assertNull(SharedSurfaceLevels.of(router(new Probe(), new Probe())).known(7L));
    }

    @Test
    void onceInputsWrapOnlyTheSharedInputOnceAndAreMadeOncePerRouter() {
        Probe shared = new Probe(), alone = new Probe();
        // shared serves as depth and also as the first term of the final density sum; alone
        // appears only in the sum.
        class_6953 router = router(shared, class_6916.method_40486(shared, alone));
        class_6953 once = OnceInputs.of(router);
        assertSame(once, OnceInputs.of(router));
        // In the wrapped router, depth is a marker around shared, and the sum reuses that same
        // marker, so both uses read through one wrapper.
        var depth = (class_6916.class_6927) once.depth();
        assertSame(shared, depth.comp_469());
        var sum = (class_6916.class_6917) once.finalDensity();
        assertSame(depth, sum.argument1(), "both uses get the same marker");
        assertSame(alone, sum.argument2());
        // Inputs that were the zero constant come back unchanged.
        assertEquals(class_6916.method_40479(), once.erosion());
    }

    private static class_6953 router(class_6910 depth, class_6910 finalDensity) {
        class_6910 zero = class_6916.method_40479();
        // Only depth and final density come from the arguments; the other three inputs are the
        // zero constant.
        return new class_6953(zero, zero, depth, zero, finalDensity);
    }

    @Test
    void cellBeardsNoneOnlyWithoutPiecesAndJunctions() {
        // none is true only when both iterators hold nothing.
        assertTrue(CellBeards.none(beards(List.of(), List.of())));
        assertFalse(CellBeards.none(beards(List.of("piece"), List.of())));
        assertFalse(CellBeards.none(beards(List.of(), List.of("junction"))));
        // This iterator is already past its one piece and hasNext is false, yet none must still
        // report a piece.
        ObjectListIterator<?> passed = new ObjectArrayList<>(List.of("piece")).iterator();
        passed.next();
        assertFalse(CellBeards.none(beards(passed, new ObjectArrayList<>().iterator())), "an iterator past its piece still has it");
    }

    private static BeardifierAccessor beards(List<String> pieces, List<String> junctions) {
        return beards(new ObjectArrayList<>(pieces).iterator(), new ObjectArrayList<>(junctions).iterator());
    }

    private static BeardifierAccessor beards(ObjectListIterator<?> pieces, ObjectListIterator<?> junctions) {
        return new BeardifierAccessor() {
            public ObjectListIterator<?> pregen$getPieceIterator() { return pieces; }
            public ObjectListIterator<?> pregen$getJunctionIterator() { return junctions; }
        };
    }

    @Test
    void columnCachedDensityCachesTheSixteenColumnSlotsOnly() {
        Probe shiftX = new Probe();
        class_6910 noise = class_6916.method_40487(shiftX, new Probe(), 1.0,
                class_6880.method_40223(new class_5216.class_5487(0, 1.0)));
        // Block (40, 60) sits at offset (8, 12) from (32, 48), the slot the assertion message
        // names.
        class_6910 cached = ColumnCachedDensity.wrapIfColumnConstant(noise, 32, 48);
        assertNotSame(noise, cached);
        double first = cached.method_40464(new class_6910.class_6914(40, 0, 60));
        // The same column at another y gives the cached value without sampling shiftX again.
        assertEquals(first, cached.method_40464(new class_6910.class_6914(40, 99, 60)));
        assertEquals(1, shiftX.samples, "slot (8, 12) read once");
        cached.method_40464(new class_6910.class_6914(41, 0, 60));
        cached.method_40464(new class_6910.class_6914(41, 0, 60));
        // Offset 9 is not one of the cached slots, so both reads of x 41 sample the noise.
        assertEquals(3, shiftX.samples, "off-grid columns always go to the noise");
        // A function that is not a shifted noise is returned unchanged.
        assertSame(shiftX, ColumnCachedDensity.wrapIfColumnConstant(shiftX, 0, 0));
    }

    @Test
    void aquiferCentersNearestFourInOrderAndAboveFluidMargin() {
        // Centers at each cell's corner; fluid at y 60 everywhere.
        AquiferCenterCache cache = new AquiferCenterCache((x, y, z) -> class_2338.method_10064(x * 16, y * 12, z * 16), p -> 60);
        // Worked for (1, 1, 1), by squared distance: (0, 0, 0) is 3 away, (0, 12, 0) is 123 and
        // (0, -12, 0) is 171, ahead of (16, 0, 0) at 227.
        cache.findNearest(1, 1, 1);
        assertEquals(class_2338.method_10064(0, 0, 0), cache.firstPosition);
        assertTrue(cache.firstDistance <= cache.secondDistance && cache.secondDistance <= cache.thirdDistance
                && cache.thirdDistance <= cache.fourthDistance);
        assertEquals(3, cache.firstDistance);
        assertEquals(class_2338.method_10064(0, 12, 0), cache.secondPosition);
        assertEquals(class_2338.method_10064(0, -12, 0), cache.thirdPosition);
        // With fluid at 60, y 64 does not count as above all fluid but 65 does.
        assertFalse(cache.isAboveAllFluid(8, 64, 8));
        assertTrue(cache.isAboveAllFluid(8, 65, 8));
    }
}
