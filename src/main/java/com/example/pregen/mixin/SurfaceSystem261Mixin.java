/*
 * Brackets each call of method_39106, the overload whose parameters include a biome registry, with
 * SurfaceBiomes and DeepSurface setup at entry and teardown at return. Setup takes the call's
 * biome manager, chunk and rule source, and runs only when SurfaceBiomes.enabled, an active
 * generation context and WorldgenCompat all allow it. SurfaceSystem262Mixin does the same for the
 * overload that takes a set of possible biomes.
 */
package com.example.pregen.mixin;

import com.example.pregen.WorldgenCompat;
import com.example.pregen.terrain.DeepSurface;
import com.example.pregen.terrain.SurfaceBiomes;
import com.example.pregen.terrain.TerrainGenerationContext;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2791;
import net.minecraft.class_4543;
import net.minecraft.class_5868;
import net.minecraft.class_6568;
import net.minecraft.class_6686;
import net.minecraft.class_6724;
import net.minecraft.class_7138;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_6724.class)
public abstract class SurfaceSystem261Mixin {

    @Inject(method = "method_39106", at = @At("HEAD"))
    private void pregen$beginSurface(class_7138 randomState,
                                     class_4543 biomeManager,
                                     class_2378<class_1959> biomes,
                                     boolean useLegacyRandomSource,
                                     class_5868 generationContext,
                                     class_2791 chunk,
                                     class_6568 noiseChunk,
                                     class_6686.class_6708 ruleSource,
                                     CallbackInfo ci) {
        // One shared gate, so the biome cache and the deep-surface state are started together or
        // not at all.
        if (SurfaceBiomes.enabled && TerrainGenerationContext.isActive() && WorldgenCompat.surfaceShortcutsAllowed()) {
            SurfaceBiomes.beginSurface(biomeManager, chunk);
            DeepSurface.begin(ruleSource);
        }
    }

    @Inject(method = "method_39106", at = @At("RETURN"))
    private void pregen$endSurface(class_7138 randomState,
                                   class_4543 biomeManager,
                                   class_2378<class_1959> biomes,
                                   boolean useLegacyRandomSource,
                                   class_5868 generationContext,
                                   class_2791 chunk,
                                   class_6568 noiseChunk,
                                   class_6686.class_6708 ruleSource,
                                   CallbackInfo ci) {
        // Teardown checks only the active context, so endSurface and DeepSurface.end also run when
        // setup was skipped by the flag or WorldgenCompat; both are reached without a matching
        // begin in that case.
        if (TerrainGenerationContext.isActive()) {
            SurfaceBiomes.endSurface();
            DeepSurface.end();
        }
    }
}
