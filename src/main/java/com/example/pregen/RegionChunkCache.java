/*
 * Holds a fixed square of chunks around a center chunk in a flat array, for the use of one
 * world-gen region. Callers turn a position into a slot with slot, then read or fill that slot
 * with get and put. A slot of -1 means the chunk has to be looked up elsewhere. NONE has side 0,
 * so slot always returns -1 for it.
 */
package com.example.pregen;

import net.minecraft.class_2791;

/** The chunks one world-gen region (one thread) looked up, in a 5x5 square around its center. */
public final class RegionChunkCache {
    private static final int RADIUS = 2;
    private static final int SIDE = 2 * RADIUS + 1;

    /** Caches nothing. */
    public static final RegionChunkCache NONE = new RegionChunkCache(0, 0, 0);

    private final int minX, minZ, side;
    private final class_2791[] chunks;

    private RegionChunkCache(int minX, int minZ, int side) {
        this.minX = minX;
        this.minZ = minZ;
        this.side = side;
        this.chunks = new class_2791[side * side];
    }

    public static RegionChunkCache around(int chunkX, int chunkZ) {
        return new RegionChunkCache(chunkX - RADIUS, chunkZ - RADIUS, SIDE);
    }

    /** The slot of a chunk position, -1 outside the cached square. */
    public int slot(int chunkX, int chunkZ) {
        int dx = chunkX - minX, dz = chunkZ - minZ;
        if (dx < 0 || dz < 0 || dx >= side || dz >= side) return -1;
        // Rows run along z: with center (10, 20), minX is 8 and minZ is 18, so chunk (9, 22) gives
        // dx 1, dz 4 and slot 4*5+1 = 21.
        return dz * side + dx;
    }

    /**
     * The slot must come from slot and must not be -1; any index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public class_2791 get(int slot) { return chunks[slot]; }

    public void put(int slot, class_2791 chunk) { chunks[slot] = chunk; }
}
