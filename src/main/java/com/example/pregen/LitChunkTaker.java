package com.example.pregen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2791;
import net.minecraft.class_2804;

/** A light engine that takes a chunk whose light the run already computed. */
public interface LitChunkTaker {
    /**
     * Hands the chunk's block and sky nibbles (index 0 = lowest light section) to the engine;
     * the future completes once they are stored. Null where the engine can't take them.
     */
    CompletableFuture<?> pregen$takeLitChunk(class_2791 chunk, class_2804[] blockNibbles, class_2804[] skyNibbles);
}
