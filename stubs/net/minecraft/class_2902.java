// Stand-in for Minecraft 26.1's Heightmap; only members this project calls.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

/// Per column of a chunk, the y above the highest block the type accepts.
public class class_2902 {
    private final class_2791 chunk;
    private final class_2903 type;
    private final int[] heights = new int[256];

    public class_2902(class_2791 chunk, class_2903 type) {
        this.chunk = chunk;
        this.type = type;
        Arrays.fill(heights, chunk.method_31607());
    }

    public int method_12603(int x, int z) { return heights[z << 4 | x]; }

    public boolean method_12597(int x, int y, int z, class_2680 state) {
        int i = z << 4 | x, top = heights[i];
        if (type.test.test(state) ? y < top : y != top - 1) return false;
        heights[i] = type.test.test(state) ? y + 1 : scan(x, z, y);
        return true;
    }

    private int scan(int x, int z, int y) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        int minX = chunk.method_12004().method_8326(), minZ = chunk.method_12004().method_8328();
        while (y > chunk.method_31607() && !type.test.test(chunk.method_8320(pos.method_10103(minX + x, y - 1, minZ + z)))) y--;
        return y;
    }

    /// Heights above the chunk's min y, four 16-bit values per long.
    public long[] method_12598() {
        // Minecraft packs each height in the fewest bits that hold the dimension's height plus
        // one, not 16 bits in 64 longs.
        long[] packed = new long[64];
        for (int i = 0; i < 256; i++) packed[i >> 2] |= (long) (heights[i] - chunk.method_31607()) << (i & 3) * 16;
        return packed;
    }

    /// field_13195 is the world-generation surface; the others have readable names.
    public enum class_2903 {
        field_13195("WORLD_SURFACE_WG", false, state -> !state.method_26215()),
        WORLD_SURFACE("WORLD_SURFACE", true, state -> !state.method_26215()),
        OCEAN_FLOOR("OCEAN_FLOOR", true, class_2680::method_51366),
        MOTION_BLOCKING("MOTION_BLOCKING", true, state -> state.method_51366() || !state.method_26227().method_15769());

        private final String key;
        private final boolean stored;
        final Predicate<class_2680> test;

        class_2903(String key, boolean stored, Predicate<class_2680> test) {
            this.key = key;
            this.stored = stored;
            this.test = test;
        }

        public String method_12605() { return key; }

        public boolean method_20454() { return stored; }

        public Predicate<class_2680> method_16402() { return test; }
    }
}
