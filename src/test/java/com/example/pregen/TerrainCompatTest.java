/*
 * Checks two terrain helpers: how RegionChunkCache numbers its slots around a center chunk, and
 * which WorldgenCompat shortcuts stay allowed for a given map of loaded mods in PreGenMod.mods.
 */
package com.example.pregen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TerrainCompatTest {
    @Test
    void regionChunkCacheSlotsCoverTheFiveByFiveSquareOnly() {
        // Worked slots for center (10, -3): the corner (8, -5) is 0 and (12, -1) is 24, so the
        // square reaches two chunks each way and holds 25 slots; (13, -3) and (10, -6) are three
        // away and get -1.
        var cache = RegionChunkCache.around(10, -3);
        assertEquals(0, cache.slot(8, -5));
        assertEquals(24, cache.slot(12, -1));
        assertNotEquals(cache.slot(9, -3), cache.slot(10, -4));
        assertEquals(-1, cache.slot(13, -3));
        assertEquals(-1, cache.slot(10, -6));
        // NONE gives -1 for every chunk.
        assertEquals(-1, RegionChunkCache.NONE.slot(0, 0));
    }

    @Test
    void worldgenCompatRefusesOnlyTheStagesALoadedModRewrites() {
        // PreGenMod.mods is static and shared, so the old map is restored in finally.
        var before = PreGenMod.mods;
        try {
            PreGenMod.mods = Map.of("fabric-api", "1");
            assertTrue(WorldgenCompat.surfaceShortcutsAllowed() && WorldgenCompat.oreHeightsAllowed()
                    && WorldgenCompat.noiseChunkWrapAllowed() && WorldgenCompat.fastNoiseFillAllowed()
                    && WorldgenCompat.aquiferOptimizationAllowed());
            // terrablender turns off only the surface shortcuts, while noisium below turns off the
            // three noise-related stages.
            PreGenMod.mods = Map.of("terrablender", "4");
            assertFalse(WorldgenCompat.surfaceShortcutsAllowed());
            assertTrue(WorldgenCompat.noiseChunkWrapAllowed() && WorldgenCompat.oreHeightsAllowed());
            PreGenMod.mods = Map.of("noisium", "2");
            assertFalse(WorldgenCompat.noiseChunkWrapAllowed() || WorldgenCompat.fastNoiseFillAllowed()
                    || WorldgenCompat.aquiferOptimizationAllowed());
            assertTrue(WorldgenCompat.surfaceShortcutsAllowed() && WorldgenCompat.oreHeightsAllowed());
        } finally {
            PreGenMod.mods = before;
        }
    }
}
