package com.example.pregen.terrain;

import net.minecraft.class_2791;

/** Hands out the chunks whose stored biomes can be read directly. */
public interface BiomeChunkSource {
    /** The chunk at the chunk position, or null when it isn't at hand. */
    class_2791 pregen$getBiomeChunk(int chunkX, int chunkZ);
}
