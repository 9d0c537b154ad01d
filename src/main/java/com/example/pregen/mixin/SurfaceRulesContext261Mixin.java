/*
 * At construction, while a terrain generation context is active, swaps the context's biome lookup
 * for a SurfaceBiomes cache when one exists for its chunk, and may build one ReusableBiomeSupplier
 * over that lookup and the shared mutable position. Each later per-position call resets that
 * supplier to the new coordinates on entry and hands it out in place of a freshly memoized
 * supplier.
 */
package com.example.pregen.mixin;

import com.example.pregen.terrain.ReusableBiomeSupplier;
import com.example.pregen.terrain.SurfaceBiomes;
import com.example.pregen.terrain.SurfaceRulePruning;
import com.example.pregen.terrain.TerrainGenerationContext;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.function.Function;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2791;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.class_6686$class_6694", priority = 1500)
public abstract class SurfaceRulesContext261Mixin implements SurfaceRulePruning.ContextBiomes {

    @Mutable
    @Shadow
    @Final
    private Function<class_2338, class_6880<class_1959>> field_35606;

    @Shadow
    @Final
    private class_2791 field_35605;

    @Shadow
    @Final
    class_2338.class_2339 field_35613;

    @Unique
    private ReusableBiomeSupplier pregen$biome;

    @Unique
    private SurfaceBiomes pregen$surfaceBiomes;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void pregen$createSupplier(CallbackInfo ci) {
        if (!TerrainGenerationContext.isActive()) {
            return;
        }

        // Replace the biome lookup with the surface biome cache when one is available.
        SurfaceBiomes biomes = SurfaceBiomes.forContext(field_35605);
        // When forContext returns null the existing lookup is kept and pregen$getSurfaceBiomes
        // returns null.
        if (biomes != null) {
            pregen$surfaceBiomes = biomes;
            field_35606 = biomes;
        }

        if (!ReusableBiomeSupplier.enabled) {
            return;
        }
        // Built after the swap, so it reads through SurfaceBiomes whenever that replaced
        // field_35606.
        pregen$biome = new ReusableBiomeSupplier(field_35606, field_35613);
    }

    @Override
    public SurfaceBiomes pregen$getSurfaceBiomes() {
        return pregen$surfaceBiomes;
    }

    // Moves the reusable supplier to the position the surface rules are about to run at.
    @Inject(method = "method_39073", at = @At("HEAD"))
    private void pregen$moveSupplier(int stoneDepthAbove,
                                     int stoneDepthBelow,
                                     int waterHeight,
                                     int x,
                                     int y,
                                     int z,
                                     CallbackInfo ci) {
        // Null when the context was inactive or the feature is disabled; the method then runs with
        // its usual suppliers.
        if (pregen$biome != null) {
            pregen$biome.reset(x, y, z);
        }
    }

    /**
     * Relies on the HEAD reset above having already run in the same call, so the shared supplier
     * points at x, y, z; require = 0 lets the mixin apply when no memoize call matches, and remap
     * = false because the target is a Guava method.
     */
    @Redirect(method = "method_39073",
              require = 0,
              at = @At(value = "INVOKE",
                       target = "Lcom/google/common/base/Suppliers;memoize(Lcom/google/common/base/Supplier;)Lcom/google/common/base/Supplier;",
                       remap = false))
    private Supplier<class_6880<class_1959>> pregen$reuseSupplier(Supplier<class_6880<class_1959>> lazy) {
        // Reuse one supplier instead of memoizing a new one per position.
        return pregen$biome != null ? pregen$biome : Suppliers.memoize(lazy);
    }
}
