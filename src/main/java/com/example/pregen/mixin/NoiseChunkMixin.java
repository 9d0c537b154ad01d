/*
 * Speeds up class_6568 during terrain generation by sharing, skipping or caching density work. The
 * constructor decides once whether the chunk is plain and whether edge corner columns go through
 * SharedCorners. The corner-fill redirect fills the other columns locally, limited by the exact
 * levels from pregen$setExactLevels, and leaves unfilled levels as NaN. Router mapping and visitor
 * applications share one per-chunk NoiseChunkWrap.Memo. The surface level method is answered from
 * SharedSurfaceLevels when it knows the column, and column-constant shifted noise gets a column
 * cache.
 */
package com.example.pregen.mixin;

import com.example.pregen.WorldgenCompat;
import com.example.pregen.terrain.CellBeards;
import com.example.pregen.terrain.ColumnCachedDensity;
import com.example.pregen.terrain.CornerLevels;
import com.example.pregen.terrain.NoiseChunkCells;
import com.example.pregen.terrain.NoiseChunkWrap;
import com.example.pregen.terrain.OnceInputs;
import com.example.pregen.terrain.SharedCorners;
import com.example.pregen.terrain.SharedSurfaceLevels;
import com.example.pregen.terrain.TerrainGenerationContext;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_5284;
import net.minecraft.class_5309;
import net.minecraft.class_5742;
import net.minecraft.class_6350;
import net.minecraft.class_6568;
import net.minecraft.class_6748;
import net.minecraft.class_6910;
import net.minecraft.class_6916;
import net.minecraft.class_6953;
import net.minecraft.class_7138;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Noise chunk shortcuts for terrain generation: shared edge corner columns
 * via {@link SharedCorners}, partial corner fills limited by known exact
 * levels, memoized visitor wrapping, a shared preliminary surface level
 * cache and column caches for column-constant shifted noise.
 */
@Mixin(class_6568.class)
public abstract class NoiseChunkMixin implements NoiseChunkCells {
    @Shadow @Final int field_34603;
    @Shadow @Final int field_34604;

    /**
     * Shadowed so that pregen$wrapWithoutLookup can call method_40533 directly and skip
     * method_40529's lookup.
     */
    @Shadow private class_6910 method_40533(class_6910 function) { throw new AssertionError(); }

    @Shadow @Final private int field_34601;
    @Shadow @Final private int field_34602;
    /**
     * In pregen$fillCornerColumn, block coordinates divided by field_36590, minus field_34601 or
     * field_34602, give a column's offset into pregen$exactLevels. There, field_34599 + 1 is the
     * number of entries per x step.
     */
    @Shadow @Final private int field_36590;
    @Shadow @Final private int field_34599;
    @Shadow @Final private int field_36591;
    @Shadow @Final private int field_34600;
    /**
     * An interpolator's position in this list is the index SharedCorners receives, and the list
     * size is the count passed with it.
     */
    @Shadow @Final private List<class_6568.class_5917> field_34605;
    @Shadow private int field_36594;
    @Shadow private int field_36572;
    @Shadow private int field_36573;
    @Shadow private long field_36578;
    @Shadow private long field_36577;
    @Shadow private int field_36575;
    @Shadow private int field_36579;

    /**
     * Selects cell y0, z0 in every interpolator, then sets field_36572 and field_36573 from the
     * same indices. For example, with field_34600 0 and field_36591 8, y0 3 gives 24.
     */
    @Override
    public void pregen$selectCorners(int y0, int z0) {
        for (var interpolator : field_34605) {
            ((NoiseInterpolatorAccessor) interpolator).pregen$selectCellYZ(y0, z0);
        }
        field_36572 = ((y0 + field_34600) * field_36591);
        field_36573 = ((field_34602 + z0) * field_36590);
        // Invalidate per-cell caches: the selected cell changed.
        field_36578 += 2;
    }

    /** True when no blender is used and the beardifier has no structure
     *  pieces. */
    @Override
    public boolean pregen$plain() {
        return pregen$plain;
    }

    /** Per-column limits on how many corner levels are filled exactly;
     *  null means every level. */
    @Override
    public void pregen$setExactLevels(int[] levels) {
        // The array is kept as given, not copied, so later changes by the caller reach the next
        // corner fill. Entries are looked up per column and capped at the buffer length.
        pregen$exactLevels = levels;
    }

    /** Positions this chunk as the context for corner level {@code i}. */
    @Override
    public class_6910.class_6912 pregen$atCornerLevel(int i) {
        this.field_36572 = ((i + this.field_34600) * this.field_36591);
        this.field_36577++;
        this.field_36575 = 0;
        this.field_36579 = i;
        return (class_6568) (Object) this;
    }

    /** Built lazily on the first partial fill. */
    @Unique
    private CornerLevels pregen$cornerLevels;

    /**
     * Three cases by n. When n is at least the buffer length, the interpolator's normal fill runs
     * with the original provider. When n is between 1 and length minus 1, only the first n levels
     * are filled, through the noise filler with CornerLevels.first(n). When n is 0, the whole
     * buffer is NaN. For example, a 33-entry buffer with n 10 gets levels 0 to 9 computed and 10
     * to 32 set to NaN. A negative n would make Arrays.fill throw.
     */
    @Unique
    private void pregen$fillLevels(class_6568.class_5917 interpolator, double[] noiseBuffer,
                                   class_6910.class_6911 contextProvider, int n) {
        if (n >= noiseBuffer.length) {
            interpolator.method_40470(noiseBuffer, contextProvider);
            return;
        }
        if (n > 0) {
            if (pregen$cornerLevels == null) {
                pregen$cornerLevels = new CornerLevels(this);
            }
            // The filler writes into a separate n-entry array, which is then copied over the
            // buffer's first n slots.
            double[] prefix = new double[n];
            ((NoiseInterpolatorAccessor) interpolator).pregen$getNoiseFiller()
                .method_40470(prefix, pregen$cornerLevels.first(n));
            System.arraycopy(prefix, 0, noiseBuffer, 0, n);
        }
        Arrays.fill(noiseBuffer, n, noiseBuffer.length, Double.NaN);
    }

    /**
     * Stays null unless every sharing condition in the constructor holds; while it is null, every
     * column fills locally.
     */
    @Unique
    private SharedCorners pregen$corners;
    /** Memoizing wrapper around the chunk's visitor, created once per
     *  chunk. */
    @Unique
    private NoiseChunkWrap.Memo pregen$memo;
    @Unique
    private boolean pregen$plain;

    @Unique
    private int[] pregen$exactLevels;

    /** Whether the wrap shortcuts may be used here. */
    @Unique
    private static boolean pregen$shortcuts() {
        // Evaluated on each call, so a change to NoiseChunkWrap.enabled or to the terrain context
        // takes effect at the next check.
        return NoiseChunkWrap.enabled
                && TerrainGenerationContext.isActive()
                && WorldgenCompat.noiseChunkWrapAllowed();
    }

    /** Routes the visitor through this chunk's memo when shortcuts are
     *  allowed. */
    @Unique
    private class_6910.class_6915 pregen$memoized(class_6910.class_6915 wrap) {
        if (!pregen$shortcuts()) return wrap;
        // The memo wraps the first visitor seen; later calls get that same memo whatever wrap they
        // pass.
        if (pregen$memo == null) {
            pregen$memo = new NoiseChunkWrap.Memo(wrap);
        }
        return pregen$memo;
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void pregen$shareCorners(int cellCountXZ, class_7138 randomState,
            int chunkMinBlockX, int chunkMinBlockZ,
            class_5309 noiseSettings, class_6916.class_7050 beardifier,
            class_5284 baseNoiseSettings, class_6350.class_6565 globalFluidPicker,
            class_6748 blender, CallbackInfo ci) {
        // A beardifier that isn't a BeardifierAccessor counts as plain here, while corner sharing
        // below requires the accessor.
        pregen$plain = blender == class_6748.method_39336() && (
                !(beardifier instanceof BeardifierAccessor b)
                || CellBeards.none(b)
        );
        // Sharing needs cells spanning exactly 16 blocks (for example cellCountXZ 4 times
        // field_36590 4), the method_39336 blender, an active terrain context and a beardifier
        // with no cell beards.
        if (cellCountXZ * field_36590 != 16
                || blender != class_6748.method_39336()
                || !TerrainGenerationContext.isActive()
                || !(beardifier instanceof BeardifierAccessor accessor)) return;
        if (!CellBeards.none(accessor)) return;
        if (!WorldgenCompat.fastNoiseFillAllowed()) return;
        pregen$corners = SharedCorners.of(randomState);
    }

    // --- corners: constant per chunk ---

    @Redirect(
            method = "method_40532",
            require = 0,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_6568$class_5917;"
                            + "method_40470([DLnet/minecraft/class_6910$class_6911;)V"
            )
    )
    private void pregen$fillCornerColumn(class_6568.class_5917 interpolator, double[] noiseBuffer,
            class_6910.class_6911 contextProvider) {
        // Columns on the chunk edge are shared through SharedCorners; the
        // number of levels filled is limited by the exact levels when known.
        SharedCorners corners = pregen$corners;
        int columnX = field_36594;
        int columnZ = field_36573;
        int[] levels = pregen$exactLevels;
        // Index into the exact levels, row-major by x. With field_36590 4, field_34601 10,
        // field_34602 5 and field_34599 4, columnX 48 and columnZ 24 give (12 - 10) * 5 + (6 - 5)
        // = 11. n is then the smaller of levels[11] and the buffer length.
        int n = levels == null ? noiseBuffer.length :
                Math.min(noiseBuffer.length,
                        levels[(columnX / field_36590 - field_34601)
                                * (field_34599 + 1)
                                + (columnZ / field_36590 - field_34602)]);
        // A column counts as an edge when it lies on the start line or 16 blocks past it. With
        // field_34601 10 and field_36590 4, that is columnX 40 or 56.
        boolean edgeColumn = columnX == field_34601 * field_36590
                || columnX == field_34601 * field_36590 + 16;
        boolean edgeRow = columnZ == field_34602 * field_36590
                || columnZ == field_34602 * field_36590 + 16;
        // Interior columns, and chunks without SharedCorners, are filled locally with the same
        // level limit.
        if (corners == null || !(edgeColumn || edgeRow)) {
            pregen$fillLevels(interpolator, noiseBuffer, contextProvider, n);
            return;
        }

        // indexOf scans the list and matches by equals, so each shared corner fill costs a linear
        // search over the interpolators.
        int index = field_34605.indexOf(interpolator);
        int yCount = field_34605.size();
        boolean cornerColumn = edgeColumn && edgeRow;
        // A column that is both an edge column and an edge row passes 4, other edge columns pass
        // 2. The callback fills this same buffer locally with the same n.
        corners.fill(columnX, columnZ, index, yCount, cornerColumn ? 4 : 2, noiseBuffer, n, () ->
            pregen$fillLevels(interpolator, noiseBuffer, contextProvider, n)
        );
    }

    // --- visitor wrapping ---

    /** Functions that bypass the lookup are wrapped directly. */
    @Inject(
            method = "method_40529",
            at = @At("HEAD"),
            cancellable = true
    )
    private void pregen$wrapWithoutLookup(class_6910 densityFunctionVisitor, CallbackInfoReturnable<class_6910> cir) {
        // Only functions that NoiseChunkWrap.bypassesLookup selects, and only with shortcuts on,
        // skip method_40529's body and return method_40533's result.
        if (NoiseChunkWrap.bypassesLookup(densityFunctionVisitor)
                && pregen$shortcuts()) {
            cir.setReturnValue(method_40533(densityFunctionVisitor));
        }
    }

    @Redirect(
            method = "<init>",
            require = 0,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_6953;"
                            + "method_41544(Lnet/minecraft/class_6910$class_6915;)"
                            + "Lnet/minecraft/class_6953;"
            )
    )
    private class_6953 pregen$mapRouter(class_6953 raw, class_6910.class_6915 visitor) {
        // Surface levels are shared whenever SharedSurfaceLevels is enabled and the blender is
        // method_39336's, without the context or WorldgenCompat checks. They are taken from the
        // raw router before OnceInputs may replace it.
        if (SharedSurfaceLevels.enabled
                && ((NoiseChunkAccessor) this).pregen$getBlender() == class_6748.method_39336()) {
            pregen$levels = SharedSurfaceLevels.of(raw);
        }
        if (OnceInputs.enabled && pregen$shortcuts()) {
            raw = OnceInputs.of(raw);
        }
        return raw.method_41544(pregen$memoized(visitor));
    }

    // --- chunk-local preliminary surface cache ---

    @Unique
    private SharedSurfaceLevels pregen$levels;

    @Inject(method = "method_39899", require = 0, at = @At("HEAD"), cancellable = true)
    private void pregen$knownSurfaceLevel(long columnPosition,
            CallbackInfoReturnable<Integer> cir) {
        var levels = pregen$levels;
        if (levels == null) return;
        Integer known = levels.known(columnPosition);
        // A known value cancels the original computation and is returned as it is.
        if (known != null) cir.setReturnValue(known);
    }

    @Inject(method = "method_39899", require = 0, at = @At("RETURN"))
    private void pregen$rememberSurfaceLevel(long columnPosition,
            CallbackInfoReturnable<Integer> cir) {
        var levels = pregen$levels;
        // Each computed level is remembered for its column, so a later call for that column is
        // answered at the head.
        if (levels != null) levels.remember(columnPosition, cir.getReturnValueI());
    }

    /** Every visitor application goes through the chunk's memo. */
    @Redirect(
            method = {"<init>", "method_40531"},
            require = 0,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_6910;"
                            + "method_40469(Lnet/minecraft/class_6910$class_6915;)"
                            + "Lnet/minecraft/class_6910;"
            )
    )
    private class_6910 pregen$mapFunction(class_6910 function, class_6910.class_6915 visitor) {
        // Applies to every method_40469 call in the constructor and in method_40531, so these
        // calls share the memo with the router mapping.
        return function.method_40469(pregen$memoized(visitor));
    }

    /** Shifted-noise results that are constant per column get a column
     *  cache. */
    @Inject(
            method = "method_40533",
            at = @At("RETURN"),
            cancellable = true
    )
    private void pregen$cacheColumnConstant(class_6910 function,
                                            CallbackInfoReturnable<class_6910> cir) {
        class_6910 result = cir.getReturnValue();
        if (!(result instanceof ShiftedNoiseAccessor)
                || !TerrainGenerationContext.isActive()
                || !WorldgenCompat.fastNoiseFillAllowed()) return;
        class_6910 cached = ColumnCachedDensity
                .wrapIfColumnConstant(result,
                        class_5742.method_33101(field_34603),
                        class_5742.method_33101(field_34604));
        // When wrapIfColumnConstant hands back the same instance, the return value is left
        // untouched.
        if (cached != result) cir.setReturnValue(cached);
    }
}
