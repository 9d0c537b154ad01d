/*
 * Swaps the targeted context's biome lookup for its chunk's SurfaceBiomes cache whenever a terrain
 * generation context is active and such a cache exists, and exposes that cache through
 * ContextBiomes; unlike SurfaceRulesContext261Mixin it leaves per-position supplier creation
 * untouched.
 */
package com.example.pregen.mixin;

import com.example.pregen.terrain.SurfaceBiomes;
import com.example.pregen.terrain.SurfaceRulePruning;
import com.example.pregen.terrain.TerrainGenerationContext;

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
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.class_6686$class_6694")
public abstract class SurfaceRulesContext262Mixin implements SurfaceRulePruning.ContextBiomes {

    @Mutable
    @Shadow
    @Final
    private Function<class_2338, class_6880<class_1959>> field_35606;

    @Shadow
    @Final
    private class_2791 field_35605;

    @Unique
    private SurfaceBiomes pregen$surfaceBiomes;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void pregen$readBiomes(CallbackInfo ci) {
        if (!TerrainGenerationContext.isActive()) {
            return;
        }
        SurfaceBiomes biomes = SurfaceBiomes.forContext(field_35605);
        // A null result keeps the existing lookup and leaves the getter returning null.
        if (biomes != null) {
            pregen$surfaceBiomes = biomes;
            field_35606 = biomes;
        }
    }

    @Override
    public SurfaceBiomes pregen$getSurfaceBiomes() {
        return pregen$surfaceBiomes;
    }
}
