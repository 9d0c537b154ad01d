package com.example.pregen.terrain;

import com.example.pregen.mixin.FlatCacheAccessor;
import com.example.pregen.mixin.ShiftedNoiseAccessor;

import net.minecraft.class_5216;
import net.minecraft.class_6880;
import net.minecraft.class_6910;
import net.minecraft.class_6916;
import net.minecraft.class_7243;

/**
 * a shifted noise with {@code y_scale = 0}, a constant y shift and flat-cached x/z shifts depends only on (x, z),
 * so its value is computed once per column and read from an array afterwards. only columns at 4-block steps
 * from the window's minimum corner are cached; other positions go straight to the delegate.
 */
public final class ColumnCachedDensity implements class_6910 {
    /**
     * The classes are taken from sample instances and compared exactly, so subclasses of these
     * types are never wrapped.
     */
    private static final Class<?> SHIFTED_NOISE;
    private static final Class<?> CONSTANT;
    static {
        class_6910 shifted = class_6916.method_40487(class_6916.method_40479(), class_6916.method_40479(), 1.0,
            class_6880.method_40223(new class_5216.class_5487(0, 1.0, new double[] {})));
        SHIFTED_NOISE = shifted.getClass();
        CONSTANT = class_6916.method_40480(1.0).getClass();
    }

    private final class_6910 delegate;
    private final int minBlockX, minBlockZ;
    /**
     * There are 16 slots for a 4×4 grid of columns at offsets 0, 4, 8 and 12 from the corner.
     */
    private final double[] values = new double[16];
    /**
     * This is a bitmask of filled slots. It is never cleared, so an instance is valid only for the
     * window it was made for.
     */
    private int filled;

    private ColumnCachedDensity(class_6910 delegate, int minBlockX, int minBlockZ) {
        this.delegate = delegate;
        this.minBlockX = minBlockX;
        this.minBlockZ = minBlockZ;
    }

    /** wraps a column-constant shifted noise in a per-window column cache; any other density passes through. */
    public static class_6910 wrapIfColumnConstant(class_6910 density, int minBlockX, int minBlockZ) {
        if (density.getClass() != SHIFTED_NOISE) return density;
        ShiftedNoiseAccessor noise = (ShiftedNoiseAccessor) density;
        if (noise.pregen$getYScale() != 0.0
                || noise.pregen$getShiftY().getClass() != CONSTANT
                || !(noise.pregen$getShiftX() instanceof FlatCacheAccessor)
                || !(noise.pregen$getShiftZ() instanceof FlatCacheAccessor)) return density;
        return new ColumnCachedDensity(density, minBlockX, minBlockZ);
    }

    @Override
    public double method_40464(class_6910.class_6912 context) {
        int dx = context.comp_371() - this.minBlockX;
        int dz = context.comp_373() - this.minBlockZ;
        // only offsets 0, 4, 8 and 12 on each axis map to one of the 16 slots
        if ((dx & ~0xc) == 0 && (dz & ~0xc) == 0) {
            // dx in {0, 4, 8, 12} sets bits 2–3 and dz >> 2 sets bits 0–1. For example, dx = 8 and
            // dz = 12 give key 8 | 3 = 11.
            int key = dx | dz >> 2;
            int bit = 1 << key;
            if ((this.filled & bit) != 0) return this.values[key];
            double value = this.delegate.method_40464(context);
            this.values[key] = value;
            this.filled |= bit;
            return value;
        }
        return this.delegate.method_40464(context);
    }

    @Override
    public void method_40470(double[] values, class_6910.class_6911 provider) {
        // Filling goes back through this wrapper per position, so every value passes through the
        // column cache.
        provider.method_40478(values, this);
    }

    @Override
    public class_6910 method_40469(class_6910.class_6915 visitor) {
        // The visitor sees only this wrapper, and the wrapped density is never visited.
        return visitor.apply(this);
    }

    public class_6910 mapChildren(class_6910.class_6915 visitor) {
        return this;
    }

    @Override
    public double comp_377() {
        // Bounds are the delegate's because every cached value comes from it.
        return this.delegate.comp_377();
    }

    @Override
    public double comp_378() {
        return this.delegate.comp_378();
    }

    @Override
    public class_7243<? extends class_6910> method_41062() {
        return this.delegate.method_41062();
    }
}
