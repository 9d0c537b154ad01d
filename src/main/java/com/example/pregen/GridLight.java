/*
 * Builds block and sky light for every cell of an InMemoryChunkGrid in one pass at construction,
 * then serves it per chunk as nibble layers. The constructor finds the lowest stretch of sections
 * worth computing and records which cells are air and which give light. It then drops sky light
 * down open columns and spreads both kinds breadth-first through air. Light stops at the grid's
 * outer edge. The grid's blocks are read once, so block changes made after construction are not
 * seen by block, sky or brighter.
 */
package com.example.pregen;

import it.unimi.dsi.fastutil.ints.IntArrayFIFOQueue;

import java.util.Arrays;

import net.minecraft.class_2680;
import net.minecraft.class_2804;
import net.minecraft.class_2839;

/// Block and sky light over a whole grid. Sky light falls straight down through air at 15 and
/// spreads sideways; block light spreads from blocks that give light; both lose one level per
/// block of air. Sections above the highest one holding blocks are fully sky-lit.
final class GridLight {
    private final InMemoryChunkGrid grid;
    private final int bottomSection;
    private final int sections;
    /// Sections computed from the bottom up.
    private final int lit;
    private final int width;
    private final int depth;
    /**
     * One flag per cell, in the order index gives; light passes into a cell only where this is
     * true.
     */
    private final boolean[] air;
    private final byte[] sky;
    private final byte[] block;

    GridLight(InMemoryChunkGrid grid) {
        this.grid = grid;
        var first = grid.getChunk(grid.minX, grid.minZ);
        bottomSection = first.method_32891();
        sections = first.method_32890();
        // top ends one past the highest section, in any grid chunk, that holds blocks. If every
        // section is empty it stays 0 and lit becomes 1.
        int top = 0;
        for (int cz = 0; cz < grid.sizeZ; cz++)
            for (int cx = 0; cx < grid.sizeX; cx++) {
                var chunkSections = chunk(cx, cz).method_12006();
                for (int s = 0; s < sections; s++) if (!chunkSections[s].method_38292()) top = Math.max(top, s + 1);
            }
        // One section more, so block light spreads up out of the highest blocks.
        lit = Math.min(sections, top + 1);
        width = grid.sizeX * 16;
        depth = grid.sizeZ * 16;
        // One entry per block in the computed sections: a 3 by 3 grid with lit 4 has 48 * 48 * 64
        // = 147,456 cells.
        int cells = width * depth * lit * 16;
        air = new boolean[cells];
        sky = new byte[cells];
        block = new byte[cells];
        var blockQueue = new IntArrayFIFOQueue();
        for (int cz = 0; cz < grid.sizeZ; cz++)
            for (int cx = 0; cx < grid.sizeX; cx++) {
                var chunkSections = chunk(cx, cz).method_12006();
                for (int s = 0; s < lit; s++) {
                    var states = chunkSections[s].method_12265();
                    for (int y = 0; y < 16; y++)
                        for (int z = 0; z < 16; z++)
                            for (int x = 0; x < 16; x++) {
                                class_2680 state = states.method_12321(x, y, z);
                                int i = index(cx * 16 + x, s * 16 + y, cz * 16 + z);
                                air[i] = state.method_26215();
                                int emits = state.method_26213();
                                // Light-giving cells are seeded even when they are not air. spread
                                // raises only air neighbours, so the source keeps its own level.
                                if (emits > 0) {
                                    block[i] = (byte) emits;
                                    blockQueue.enqueue(i);
                                }
                            }
                }
            }
        int layer = width * depth;
        for (int column = 0; column < layer; column++)
            for (int i = column + (lit * 16 - 1) * layer; i >= 0 && air[i]; i -= layer) sky[i] = 15;
        var skyQueue = new IntArrayFIFOQueue();
        // Sky-lit cells beside shaded air start the sideways spread.
        for (int i = 0; i < cells; i++) {
            if (sky[i] != 15) continue;
            // Only sideways neighbours are tested. The cell under a 15 is either 15 itself or not
            // air, so downward spread needs no seeds.
            int x = i % width, z = i / width % depth;
            if (x > 0 && shaded(i - 1) || x < width - 1 && shaded(i + 1)
                    || z > 0 && shaded(i - width) || z < depth - 1 && shaded(i + width)) skyQueue.enqueue(i);
        }
        spread(sky, skyQueue);
        spread(block, blockQueue);
    }

    /**
     * Air that the column pass left at 0.
     */
    private boolean shaded(int i) { return air[i] && sky[i] == 0; }

    private class_2839 chunk(int cx, int cz) {
        return grid.getChunk(grid.minX + cx, grid.minZ + cz);
    }

    /**
     * Y-major layout: one block in x moves the index by 1, in z by width, and in y by width *
     * depth.
     */
    private int index(int x, int y, int z) { return (y * depth + z) * width + x; }

    /**
     * Breadth-first: each dequeued cell offers its level minus one to its six neighbours, and a
     * cell at 1 passes nothing on. A neighbour is raised and queued only when it is air and
     * darker, so a cell is requeued only when its level rises, and the loop ends.
     */
    private void spread(byte[] light, IntArrayFIFOQueue queue) {
        int layer = width * depth;
        while (!queue.isEmpty()) {
            int i = queue.dequeueInt();
            int level = light[i] - 1;
            if (level <= 0) continue;
            int x = i % width, z = i / width % depth, y = i / layer;
            if (x > 0) raise(light, queue, i - 1, level);
            if (x < width - 1) raise(light, queue, i + 1, level);
            if (z > 0) raise(light, queue, i - width, level);
            if (z < depth - 1) raise(light, queue, i + width, level);
            if (y > 0) raise(light, queue, i - layer, level);
            if (y < lit * 16 - 1) raise(light, queue, i + layer, level);
        }
    }

    private void raise(byte[] light, IntArrayFIFOQueue queue, int i, int level) {
        if (air[i] && light[i] < level) {
            light[i] = (byte) level;
            queue.enqueue(i);
        }
    }

    int bottomSection() { return bottomSection; }

    /// Per section from the bottom; null where a section is dark.
    class_2804[] block(int chunkX, int chunkZ) { return layers(block, chunkX, chunkZ, false); }

    class_2804[] sky(int chunkX, int chunkZ) { return layers(sky, chunkX, chunkZ, true); }

    /**
     * Copies one chunk's column out of the shared arrays, with ox and oz as its offset in cells.
     * chunkX and chunkZ must lie inside the grid.
     */
    private class_2804[] layers(byte[] light, int chunkX, int chunkZ, boolean isSky) {
        var out = new class_2804[sections];
        int ox = (chunkX - grid.minX) * 16, oz = (chunkZ - grid.minZ) * 16;
        for (int s = 0; s < sections; s++) {
            var nibbles = new byte[2048];
            // Sections above lit are not computed: sky gets 15 throughout and block light gets
            // nothing.
            boolean any = s >= lit && isSky;
            if (s >= lit) {
                if (isSky) Arrays.fill(nibbles, (byte) 0xFF);
            } else {
                for (int n = 0; n < 4096; n++) {
                    // Nibble n holds x = n & 15, z = n >> 4 & 15 and y = n >> 8. Even n fill the
                    // low half of byte n >> 1 and odd n the high half, so n = 1 is x 1 in the top
                    // four bits of byte 0.
                    int level = light[index(ox + (n & 15), s * 16 + (n >> 8), oz + (n >> 4 & 15))];
                    nibbles[n >> 1] |= (byte) ((n & 1) == 0 ? level : level << 4);
                    any |= level != 0;
                }
            }
            // Sky layers are always built, even when all zero; block layers only where some cell
            // is lit.
            if (any || isSky) out[s] = new class_2804(nibbles);
        }
        return out;
    }

    /// Per nibble, the brighter of two light layers of the same length.
    static byte[] brighter(byte[] stored, byte[] ours) {
        // The low and high four bits are compared separately, so 0x3A and 0x51 give 0x5A. ours
        // must be at least as long as stored.
        var out = new byte[stored.length];
        for (int i = 0; i < out.length; i++) {
            int a = stored[i] & 0xFF, b = ours[i] & 0xFF;
            out[i] = (byte) (Math.max(a & 15, b & 15) | Math.max(a & 0xF0, b & 0xF0));
        }
        return out;
    }
}
