// Stand-in for Minecraft 26.1's WorldGenRegion (a generation step's view of the chunks around one); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

/// Reads and writes the chunks of its holders; a chunk outside them is unavailable.
public class class_3233 implements class_4538 {
    private final class_3218 field_14093;
    private final class_9762<class_9761> field_14098;
    private final class_4543 field_20668;
    private final class_9770 field_51876;
    private final class_2791 field_28557;

    public class_3233(class_3218 level, class_9762<class_9761> cache, class_9770 step, class_2791 center) {
        this.field_14093 = level;
        this.field_14098 = cache;
        this.field_51876 = step;
        this.field_28557 = center;
        // Samples biomes straight from the generator's biome source with the raw seed; Minecraft's
        // region reads the biomes stored in its chunks and hashes the seed first.
        this.field_20668 = new class_4543((x, y, z) -> level.method_14178().method_12129().method_12098()
                .method_38109(x, y, z, level.method_14178().method_41248().method_42371()), level.method_8412());
    }

    public class_3218 method_8410() { return field_14093; }

    public long method_8412() { return field_14093.method_8412(); }

    @Override public int method_31605() { return field_14093.method_31605(); }

    @Override public int method_31607() { return field_14093.method_31607(); }

    public class_1923 method_33561() { return field_28557.method_12004(); }

    public boolean method_8393(int chunkX, int chunkZ) { return field_14098.method_60485(chunkX, chunkZ); }

    public class_2791 method_8392(int chunkX, int chunkZ) { return method_22342(chunkX, chunkZ, class_2806.EMPTY); }

    public class_2791 method_22342(int chunkX, int chunkZ, class_2806 status) { return method_8402(chunkX, chunkZ, status, true); }

    @Override
    public class_2791 method_8402(int chunkX, int chunkZ, class_2806 status, boolean required) {
        class_9761 holder = field_14098.method_60482(chunkX, chunkZ);
        class_2791 chunk = holder == null ? null : holder.method_60471();
        if (chunk != null && chunk.method_12009().method_12165(status)) return chunk;
        if (!required) return null;
        throw new IllegalStateException("Chunk " + chunkX + ", " + chunkZ + " unavailable to step " + field_51876.comp_2803());
    }

    public class_2680 method_8320(class_2338 pos) {
        return method_8392(pos.method_10263() >> 4, pos.method_10260() >> 4).method_8320(pos);
    }

    /**
     * Writes to any chunk the cache holds and always reports true; Minecraft returns false for a
     * position outside the step's write radius around the centre chunk.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        method_8392(pos.method_10263() >> 4, pos.method_10260() >> 4).method_12010(pos, state, flags);
        return true;
    }

    /// Whether chunks near pos come from an older version and need blending; no chunk of the
    /// stand-in world does.
    public boolean method_42109(class_1923 pos, int radius) { return false; }

    public class_1266 method_8404(class_2338 pos) {
        return new class_1266(field_14093.method_8407(), field_14093.method_8532(), 0L, field_14093.method_30272());
    }
}
