/*
 * Builds a biome manager whose noise biome lookups go to the chunks a BiomeChunkSource hands out,
 * when the given source is one; any other source is used unchanged. FromChunks remembers the last
 * chunk it read, so a run of lookups in one chunk asks the source only once. Any chunk the source
 * cannot hand over is answered by the original source.
 */
package com.example.pregen.terrain;

import net.minecraft.class_1959;
import net.minecraft.class_2791;
import net.minecraft.class_4543;
import net.minecraft.class_6880;

/** A biome manager reading noise biomes from the chunks a {@link BiomeChunkSource} hands it. */
public final class FeatureBiomes extends class_4543 {
    public static volatile boolean enabled = true;

    public FeatureBiomes(class_4543.class_4544 source, long biomeZoomSeed) {
        // The original source is kept as the fallback inside FromChunks, so wrapping loses no
        // lookup.
        super(source instanceof BiomeChunkSource chunks ? new FromChunks(chunks, source) : source, biomeZoomSeed);
    }

    /** Noise biomes from the chunk at hand, remembering the last chunk read. */
    private static final class FromChunks implements class_4543.class_4544 {
        private final BiomeChunkSource chunks;
        private final class_4543.class_4544 fallback;
        private int lastX, lastZ;
        private class_2791 last;

        FromChunks(BiomeChunkSource chunks, class_4543.class_4544 fallback) {
            this.chunks = chunks;
            this.fallback = fallback;
        }

        @Override
        public class_6880<class_1959> method_16359(int quartX, int quartY, int quartZ) {
            // Four quarts per chunk.
            int chunkX = quartX >> 2, chunkZ = quartZ >> 2;
            class_2791 chunk = last;
            // last starts as null, so the first lookup always asks the source, even for chunk (0,
            // 0).
            if (chunk == null || chunkX != lastX || chunkZ != lastZ) {
                chunk = chunks.pregen$getBiomeChunk(chunkX, chunkZ);
                // A miss is not remembered, so the next lookup in that chunk asks the source
                // again.
                if (chunk == null) return fallback.method_16359(quartX, quartY, quartZ);
                last = chunk;
                lastX = chunkX;
                lastZ = chunkZ;
            }
            return chunk.method_16359(quartX, quartY, quartZ);
        }
    }
}
