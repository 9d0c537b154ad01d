/*
 * Supplies the biome at the position last given to reset, calling the biomes function at most once
 * per reset and keeping the answer until the next reset. Before each lookup it moves the shared
 * mutable pos to x, y, z, so the function sees the current position without a new position object
 * being made.
 */
package com.example.pregen.terrain;

import com.google.common.base.Supplier;

import java.util.function.Function;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_6880;

/** One biome supplier per surface-rule context, reset to each position; looks up once per reset. */
public final class ReusableBiomeSupplier implements Supplier<class_6880<class_1959>> {
    public static volatile boolean enabled = true;

    private final Function<class_2338, class_6880<class_1959>> biomes;
    private final class_2338.class_2339 pos;
    private int x, y, z;
    private class_6880<class_1959> biome;

    /** {@code pos}: the context's mutable position, moved to each lookup. */
    public ReusableBiomeSupplier(Function<class_2338, class_6880<class_1959>> biomes, class_2338.class_2339 pos) {
        this.biomes = biomes;
        this.pos = pos;
    }

    public void reset(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Clearing biome is what makes the next get look up again; without it, get would keep
        // returning the previous position's biome.
        this.biome = null;
    }

    @Override
    public class_6880<class_1959> get() {
        class_6880<class_1959> found = biome;
        if (found == null) {
            found = biomes.apply(pos.method_10103(x, y, z));
            biome = found;
        }
        return found;
    }
}
