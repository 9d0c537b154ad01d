/*
 * Holds a rectangle of chunk holders, indexed row by row from minX and minZ, and a per-level
 * registry through which callers holding only a level and a region cache find the grid that owns
 * it. A run fills the grid with put, registers it while steps run, and unregisters it afterwards.
 * owning and canSkipBlendingScan compare a cache's holders with the grid's by identity. Reads
 * outside the rectangle go to fallbacks: empty chunks made once per position and kept for the
 * grid's life.
 */
package com.example.pregen;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_2791;
import net.minecraft.class_2839;
import net.minecraft.class_3218;
import net.minecraft.class_9761;
import net.minecraft.class_9762;

/// Proto chunks and their holders for one batch plus a one-chunk ring. While a run works on it,
/// the grid is registered for its level, so the region mixins find it through owning.
public final class InMemoryChunkGrid {
    /**
     * One grid per level at a time; register replaces any earlier one.
     */
    private static final Map<class_3218, InMemoryChunkGrid> REGISTERED = new ConcurrentHashMap<>();

    final class_3218 level;
    final int minX;
    final int minZ;
    final int sizeX;
    final int sizeZ;
    private final class_9761[] holders;
    /// Generated in memory by this run, as opposed to joined from storage or a kept final.
    private final boolean[] fresh;
    /// Empty chunks outside the grid that features reach; writes there are lost.
    private final Map<Long, class_9761> fallbacks = new HashMap<>();

    InMemoryChunkGrid(class_3218 level, int minX, int minZ, int sizeX, int sizeZ) {
        this.level = level;
        this.minX = minX;
        this.minZ = minZ;
        this.sizeX = sizeX;
        this.sizeZ = sizeZ;
        this.holders = new class_9761[sizeX * sizeZ];
        this.fresh = new boolean[sizeX * sizeZ];
    }

    /**
     * Row-major from the corner: in a 10-wide grid at minX -1, minZ -1, chunk 0,0 sits at 1 * 10 +
     * 1 = 11. Callers check isInsideGrid first.
     */
    private int index(int x, int z) { return (z - minZ) * sizeX + x - minX; }

    public boolean isInsideGrid(int x, int z) {
        return x >= minX && z >= minZ && x < minX + sizeX && z < minZ + sizeZ;
    }

    void put(class_2839 chunk, boolean isNew) {
        var pos = chunk.method_12004();
        // The chunk's own position picks the slot, so it must lie inside the grid. A second put at
        // the same position replaces the first.
        holders[index(Mc.x(pos), Mc.z(pos))] = new Holder(chunk);
        fresh[index(Mc.x(pos), Mc.z(pos))] = isNew;
    }

    /// The grid's chunk at x, z, or null outside the grid.
    public class_2839 getChunk(int x, int z) {
        var holder = holder(x, z);
        return holder == null ? null : (class_2839) holder.method_60471();
    }

    class_9761 holder(int x, int z) {
        return isInsideGrid(x, z) ? holders[index(x, z)] : null;
    }

    boolean isNew(int x, int z) { return isInsideGrid(x, z) && fresh[index(x, z)]; }

    /// The holders around a chunk, as a generation step's region reads them.
    class_9762<class_9761> cache(int x, int z, int radius) {
        // Positions outside the grid, or inside it with nothing put yet, are served by
        // holderOrFallback.
        return class_9762.method_60483(x, z, radius, this::holderOrFallback);
    }

    void register() { REGISTERED.put(level, this); }

    /**
     * Removes the entry only while this grid is still the one registered, so a grid that replaced
     * it stays registered.
     */
    void unregister() { REGISTERED.remove(level, this); }

    /// The level's registered grid if its holder is at the cache's center, or null.
    public static InMemoryChunkGrid owning(class_3218 level, class_9762<class_9761> cache, class_1923 center) {
        var grid = level == null ? null : REGISTERED.get(level);
        // The cache is checked to contain the center before its holder is read.
        if (grid == null || !cache.method_60485(Mc.x(center), Mc.z(center))) return null;
        var holder = grid.holder(Mc.x(center), Mc.z(center));
        // Identity comparison: a cache built from other holders for the same level and position is
        // not claimed.
        return holder != null && cache.method_60482(Mc.x(center), Mc.z(center)) == holder ? grid : null;
    }

    /// True only when every chunk within the radius of pos is in the grid and new.
    public boolean canSkipBlendingScan(class_9762<class_9761> cache, class_1923 pos, int radius) {
        for (int dz = -radius; dz <= radius; dz++)
            for (int dx = -radius; dx <= radius; dx++) {
                int x = Mc.x(pos) + dx, z = Mc.z(pos) + dz;
                // A position fails if it is not a new grid chunk, or if the cache holds it through
                // a different holder. Radius 1 checks 9 positions.
                if (!isNew(x, z) || cache.method_60485(x, z) && cache.method_60482(x, z) != holder(x, z)) return false;
            }
        return true;
    }

    public class_9761 holderOrFallback(int x, int z) {
        var holder = holder(x, z);
        if (holder != null) return holder;
        // The lock makes concurrent callers for one position share a single fallback.
        synchronized (fallbacks) {
            return fallbacks.computeIfAbsent(Mc.pack(x, z),
                key -> new Holder(Mc.newProtoChunk(level, new class_1923(x, z), level)));
        }
    }

    public class_2791 getChunkOrFallback(int x, int z) {
        return holderOrFallback(x, z).method_60471();
    }

    /// A grid chunk's holder, which always holds its chunk.
    private static final class Holder extends class_9761 {
        private final class_2791 chunk;

        Holder(class_2791 chunk) {
            super(chunk.method_12004());
            this.chunk = chunk;
        }

        @Override public class_2791 method_60471() { return chunk; }

        /// 33, the ticket level of a full chunk: the most that a grid chunk reaches.
        @Override public int method_14005() { return 33; }

        @Override public int method_17208() { return 33; }

        /// The run saves the grid's chunks itself, not through their holders.
        @Override public void method_39967(CompletableFuture<?> saving) {}
    }
}
