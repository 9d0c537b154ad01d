/*
 * Builds two chunks side by side with stone in their lowest 16 levels, plus a stone roof at y 20
 * over the second. It then sets three blocks in the first chunk and checks the sky and block light
 * GridLight returns as class_2804 layers per section, and the result of GridLight.brighter on two
 * byte arrays.
 */
package com.example.pregen;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2804;
import net.minecraft.class_2839;
import net.minecraft.class_2843;
import net.minecraft.class_5539;

import org.junit.jupiter.api.Test;

class GridLightTest {
    static int at(class_2804 layer, int x, int y, int z) {
        // The index is y·256 + z·16 + x, with two 4-bit values per byte: the low nibble for even i
        // and the high nibble for odd i. For example, x 3, y 0, z 3 gives i 51, byte 25, high
        // nibble.
        int i = y << 8 | z << 4 | x;
        return layer.method_12137()[i >> 1] >> ((i & 1) << 2) & 15;
    }

    @Test
    void skyFallsAndSpreadsAndBlockLightSpreads() {
        var grid = new InMemoryChunkGrid(null, 0, 0, 2, 1);
        for (int cx = 0; cx < 2; cx++) {
            var chunk = new class_2839(new class_1923(cx, 0), class_2843.field_12950, class_5539.method_39034(0, 48), null, null);
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++) {
                    for (int y = 0; y < 16; y++) McBlocks.set(chunk, new class_2338(cx * 16 + x, y, z), class_2246.field_10340.method_9564());
                    // a roof over the second chunk, four blocks above its ground
                    if (cx == 1) McBlocks.set(chunk, new class_2338(16 + x, 20, z), class_2246.field_10340.method_9564());
                }
            grid.put(chunk, true);
        }
        McBlocks.set(grid.getChunk(0, 0), new class_2338(4, 10, 4), class_2246.field_10164.method_9564());
        McBlocks.set(grid.getChunk(0, 0), new class_2338(5, 10, 4), class_2246.field_10124.method_9564());
        McBlocks.set(grid.getChunk(0, 0), new class_2338(4, 31, 4), class_2246.field_10164.method_9564());
        var light = new GridLight(grid);
        assertEquals(15, at(light.sky(0, 0)[1], 3, 0, 3));
        assertEquals(0, at(light.sky(0, 0)[0], 3, 15, 3));
        // Under the roof, light enters sideways from the open first chunk and falls by one per
        // block: 14 at x 0 and 13 at x 1.
        assertEquals(14, at(light.sky(1, 0)[1], 0, 2, 5));
        assertEquals(13, at(light.sky(1, 0)[1], 1, 2, 5));
        assertEquals(15, at(light.sky(1, 0)[2], 9, 9, 9), "above every block");
        assertEquals(14, at(light.block(0, 0)[0], 5, 10, 4));
        assertEquals(0, at(light.block(0, 0)[0], 6, 10, 4), "stone stops it");
        assertNull(light.block(1, 0)[0]);
        assertEquals(14, at(light.block(0, 0)[2], 4, 0, 4), "up out of the highest blocks");
        // brighter keeps the larger nibble at each place: 0x1F against 0xE2 gives low max(F, 2) =
        // F and high max(1, E) = E, so 0xEF; 0x30 against 0x00 stays 0x30.
        assertArrayEquals(new byte[] {(byte) 0xEF, 0x30}, GridLight.brighter(new byte[] {0x1F, 0x30}, new byte[] {(byte) 0xE2, 0x00}));
    }
}
