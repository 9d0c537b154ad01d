/*
 * Keeps a per-thread cache of biome lookups for one surface pass. beginSurface puts a fresh
 * instance for a class_4543 manager and chunk in a ThreadLocal, and endSurface removes it.
 * forContext returns the instance only to code on the same thread asking about that same chunk.
 * apply answers from a long-keyed map and asks the manager on a miss.
 */
package com.example.pregen.terrain;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.function.Function;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2791;
import net.minecraft.class_4543;
import net.minecraft.class_6880;

/** The biomes of this thread's surface pass, from its biome manager, remembered per position. */
public final class SurfaceBiomes implements Function<class_2338, class_6880<class_1959>> {
    public static volatile boolean enabled = true;

    private static final ThreadLocal<SurfaceBiomes> PASS = new ThreadLocal<>();

    private final class_4543 biomeManager;
    private final class_2791 chunk;
    private final Long2ObjectOpenHashMap<class_6880<class_1959>> known = new Long2ObjectOpenHashMap<>();

    private SurfaceBiomes(class_4543 biomeManager, class_2791 chunk) {
        this.biomeManager = biomeManager;
        this.chunk = chunk;
    }

    public static void beginSurface(class_4543 biomeManager, class_2791 chunk) {
        // This replaces any pass already set on this thread, so an outer pass's cache is lost if
        // passes nest. endSurface has to follow, or the instance stays on the thread.
        PASS.set(new SurfaceBiomes(biomeManager, chunk));
    }

    public static void endSurface() {
        PASS.remove();
    }

    /** The cache of the pass running on this thread when it is for {@code chunk}, else null. */
    public static SurfaceBiomes forContext(class_2791 chunk) {
        SurfaceBiomes pass = PASS.get();
        // The chunk is compared by identity, so a different chunk object gets null even for the
        // same position.
        return pass != null && pass.chunk == chunk ? pass : null;
    }

    @Override
    public class_6880<class_1959> apply(class_2338 pos) {
        // Packed: callers pass a mutable position.
        long key = pos.method_10063();
        class_6880<class_1959> biome = known.get(key);
        if (biome == null) {
            biome = biomeManager.method_22393(pos);
            known.put(key, biome);
        }
        return biome;
    }
}
