package com.example.pregen.mixin;

import com.example.pregen.WorldgenCompat;
import com.example.pregen.terrain.AquiferAirProof;
import com.example.pregen.terrain.AquiferCenterCache;
import com.example.pregen.terrain.TerrainGenerationContext;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3754;
import net.minecraft.class_5819;
import net.minecraft.class_6350;
import net.minecraft.class_6574;
import net.minecraft.class_6910;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fast path for the noise-based aquifer during terrain generation: aquifer
 * centres are cached, and blocks proven to lie above every nearby fluid level
 * are answered as air while filling, with the last such guess re-evaluated
 * when the fill ends.
 */
@Mixin(targets = "net/minecraft/class_6350$class_5832")
public abstract class NoiseBasedAquiferMixin implements AquiferAirProof {
    @Shadow @Final private class_6350.class_6565 field_34580;
    @Shadow @Final private class_6574 field_34579;
    @Shadow @Final private long[] field_28817;
    @Shadow private boolean field_28820;
    @Shadow @Final private static double field_36221;

    @Shadow private int method_33741(int x, int y, int z) { throw new AssertionError(); }
    @Shadow private class_6350.class_6351 method_33738(long index) { throw new AssertionError(); }
    @Shadow private double method_33735(
            class_6910.class_6912 context,
            MutableDouble targetHeight,
            class_6350.class_6351 firstStatus,
            class_6350.class_6351 secondStatus) { throw new AssertionError(); }

    /**
     * Fixed at construction; while false, every injected path leaves the vanilla computation
     * untouched.
     */
    @Unique private boolean pregen$optimized;
    /** Aquifer-centre cache, built lazily on first use. */
    @Unique private AquiferCenterCache pregen$centers;
    /** 0 = unknown, 1 = picker only reads y, 2 = picker may read x/z. */
    @Unique private int pregen$pickerKind;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void pregen$enableForTerrainWorker(CallbackInfo ci) {
        // Decided once per aquifer, so a context that becomes active later never switches an
        // aquifer that already exists.
        pregen$optimized =
                TerrainGenerationContext.isActive()
                        && WorldgenCompat.aquiferOptimizationAllowed();
    }

    @Override
    public boolean pregen$fluidByYOnly() {
        // Always false, so callers never treat this aquifer's fluid as depending on y alone.
        return false;
    }

    /** Cached aquifer centre for a grid cell, computed the same way as
     *  vanilla on first use. */
    @Unique
    private long pregen$location(int x, int y, int z) {
        // Long.MAX_VALUE marks an empty slot; the vanilla array is filled, so both paths reuse
        // each other's centres.
        int slot = method_33741(x, y, z);
        long anchor = field_28817[slot];
        if (anchor == Long.MAX_VALUE) {
            // Keep the x, y, z draw order: each draw advances the positional random, and
            // reordering moves the centre.
            class_5819 random = field_34579.method_38418(x, y, z);
            // Cell (2, 3, 1) gives a centre in x 32..41, y 36..44, z 16..25.
            anchor = class_2338.method_10064(
                    x * 16 + random.method_43048(10),
                    y * 12 + random.method_43048(9),
                    z * 16 + random.method_43048(10));
            field_28817[slot] = anchor;
        }
        return anchor;
    }

    @Unique
    private int pregen$fluidLevel(long anchor) {
        return ((FluidStatusAccessor) (Object) method_33738(anchor)).pregen$getFluidLevel();
    }

    /** Attenuation between two centre distances. */
    @Unique
    private static double pregen$similarity(int d1, int d2) {
        // Distances 10 and 20 give 0.6; a gap of 25 or more gives zero or less.
        return 1.0D - Math.abs(d2 - d1) / 25.0D;
    }

    @Unique
    private boolean pregen$pickerReadsOnlyY() {
        // Classified once per aquifer; the class-name test runs only on the first call.
        if (pregen$pickerKind == 0) {
            // Pickers created as lambdas in class_3754 depend only on y;
            // any other picker may read x and z.
            String lambdaPrefix = class_3754.class.getName() + "$$Lambda";
            pregen$pickerKind =
                    field_34580.getClass().getName().startsWith(lambdaPrefix) ? 1 : 2;
        }
        return pregen$pickerKind == 1;
    }

    /** {@inheritDoc}
     *
     *  <p>True when the global picker yields no lava anywhere in the box and
     *  all four corner columns lie above every nearby aquifer fluid level at
     *  each y of the box.
     */
    @Override
    public boolean pregen$airAtNonPositiveDensity(int minX, int minY, int minZ, int width, int height) {
        // Width spans both x and z; minX 0 with width 4 gives maxX 3.
        int maxX = minX + width - 1;
        int maxY = minY + height - 1;
        int maxZ = minZ + width - 1;
        boolean pickerIgnoresXZ = pregen$pickerReadsOnlyY();

        // Any lava from the global picker rules the shortcut out; a picker
        // that only reads y needs a single sample per y.
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    class_6350.class_6351 here = field_34580.computeFluid(x, y, z);
                    if (here.method_38318(y).method_27852(class_2246.field_10164)) {
                        return false;
                    }
                    // After one sample the z and x loops stop, leaving one picker call per y.
                    if (pickerIgnoresXZ) {
                        break;
                    }
                }
                if (pickerIgnoresXZ) {
                    break;
                }
            }
        }
        // Every corner column must be above all nearby fluid at every y.
        if (pregen$centers == null) {
            pregen$centers = new AquiferCenterCache(this::pregen$location, this::pregen$fluidLevel);
        }
        // One corner below nearby fluid at any y rejects the whole box.
        for (int y = minY; y <= maxY; y++) {
            if (!pregen$centers.isAboveAllFluid(minX, y, minZ)
                    || !pregen$centers.isAboveAllFluid(maxX, y, minZ)
                    || !pregen$centers.isAboveAllFluid(minX, y, maxZ)
                    || !pregen$centers.isAboveAllFluid(maxX, y, maxZ)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void pregen$endFill() {
        // Clearing the flag first makes later calls no-ops and stops the guessed-air branch firing
        // during re-evaluation.
        if (pregen$optimized && pregen$filling) {
            pregen$filling = false;
            // The returned state is ignored; the call is made for the fluid-update flag it sets.
            if (pregen$flagGuessed) {
                // Re-evaluate the last guessed block now that filling has ended.
                ((class_6350) this).method_38317(
                        new class_6910.class_6914(pregen$guessX, pregen$guessY, pregen$guessZ),
                        pregen$guessDensity);
            }
        }
    }

    /** Aquifer block computation using the cached centres. While filling,
     *  blocks above all nearby fluid are answered as air directly. */
    @Inject(method = "method_38317", at = @At("HEAD"), cancellable = true)
    private void pregen$computeWithCachedCenters(
            class_6910.class_6912 context, double density,
            CallbackInfoReturnable<class_2680> cir) {
        if (!pregen$optimized) {
            return;
        }

        int x = context.comp_371();
        int y = context.comp_372();
        int z = context.comp_373();
        // Cleared on every call, so only the most recent block answered as air is re-evaluated
        // when the fill ends.
        pregen$flagGuessed = false;

        // Positive density returns null with no fluid update, before any centre lookup or picker
        // call.
        if (density > 0.0) {
            field_28820 = false;
            cir.setReturnValue(null);
            return;
        }

        class_6350.class_6351 global = field_34580.computeFluid(x, y, z);
        // Lava from the global picker wins over every aquifer centre.
        if (global.method_38318(y).method_27852(class_2246.field_10164)) {
            field_28820 = false;
            cir.setReturnValue(class_2246.field_10164.method_9564());
            return;
        }

        if (pregen$centers == null) {
            pregen$centers = new AquiferCenterCache(
                    this::pregen$location, this::pregen$fluidLevel);
        }
        var centers = pregen$centers;

        // Air is guessed only while filling; the coordinates and density are kept so
        // pregen$endFill can recompute this block.
        if (pregen$filling && centers.isAboveAllFluid(x, y, z)) {
            pregen$flagGuessed = true;
            pregen$guessX = x;
            pregen$guessY = y;
            pregen$guessZ = z;
            pregen$guessDensity = density;
            field_28820 = true;
            cir.setReturnValue(class_2246.field_10124.method_9564());
            return;
        }

        // Fills the first to fourth position and distance fields read below.
        centers.findNearest(x, y, z);
        class_6350.class_6351 nearestStatus = method_33738(centers.firstPosition);
        double nearestSimilarity = pregen$similarity(centers.firstDistance, centers.secondDistance);
        class_2680 material = nearestStatus.method_38318(y);

        // With the second centre 25 or more further away, only the nearest aquifer's material is
        // used and no barrier is tested.
        if (nearestSimilarity <= 0.0D) {
            field_28820 = nearestSimilarity >= field_36221
                    && !nearestStatus.equals(method_33738(centers.secondPosition));
            cir.setReturnValue(material);
            return;
        }

        // Water directly above picker lava is kept and always flagged for a fluid update.
        if (material.method_27852(class_2246.field_10382) && field_34580.computeFluid(x, y - 1, z)
                .method_38318(y - 1).method_27852(class_2246.field_10164)) {
            field_28820 = true;
            cir.setReturnValue(material);
            return;
        }

        // One barrier holder is shared by all three barrier calls below.
        MutableDouble barrier = new MutableDouble(Double.NaN);
        class_6350.class_6351 secondStatus = method_33738(centers.secondPosition);
        // Each barrier is scaled by the similarity, so farther neighbours weigh less; a sum above
        // zero yields null.
        double firstBarrier = nearestSimilarity * method_33735(context, barrier, nearestStatus, secondStatus);
        if (density + firstBarrier > 0.0D) {
            field_28820 = false;
            cir.setReturnValue(null);
            return;
        }

        class_6350.class_6351 thirdStatus = method_33738(centers.thirdPosition);
        double secondSimilarity = pregen$similarity(centers.firstDistance, centers.thirdDistance);
        if (secondSimilarity > 0.0D) {
            double thirdBarrier = nearestSimilarity * secondSimilarity
                    * method_33735(context, barrier, nearestStatus, thirdStatus);
            if (density + thirdBarrier > 0.0D) {
                field_28820 = false;
                cir.setReturnValue(null);
                return;
            }
        }

        double fourthSimilarity = pregen$similarity(centers.secondDistance, centers.thirdDistance);
        if (fourthSimilarity > 0.0D) {
            double fourthBarrier = nearestSimilarity * fourthSimilarity
                    * method_33735(context, barrier, secondStatus, thirdStatus);
            if (density + fourthBarrier > 0.0D) {
                field_28820 = false;
                cir.setReturnValue(null);
                return;
            }
        }

        // Schedule a fluid update when neighbouring aquifers differ.
        boolean firstDiffers = !nearestStatus.equals(secondStatus);
        // Pairs involving the third centre count only when its similarity reaches the field_36221
        // threshold.
        boolean secondDiffers = fourthSimilarity >= field_36221 && !secondStatus.equals(thirdStatus);
        boolean thirdDiffers = secondSimilarity >= field_36221 && !nearestStatus.equals(thirdStatus);
        if (!firstDiffers && !secondDiffers && !thirdDiffers) {
            // With no differing pair, the fourth centre alone decides the flag.
            field_28820 = secondSimilarity >= field_36221
                    && pregen$similarity(centers.firstDistance, centers.fourthDistance) >= field_36221
                    && !nearestStatus.equals(method_33738(centers.fourthPosition));
        } else {
            field_28820 = true;
        }
        cir.setReturnValue(material);
    }

    // --- run filling: materialize the one proven guess if no aquifer branch
    // fired ---

    @Unique private boolean pregen$filling = true;

    @Unique private boolean pregen$flagGuessed;

    @Unique private int pregen$guessX, pregen$guessY, pregen$guessZ;

    @Unique private double pregen$guessDensity;

}
