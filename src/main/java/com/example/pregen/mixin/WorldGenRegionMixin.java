/*
 * Hooks the mixed-in region class so that, when its center chunk lies inside an InMemoryChunkGrid
 * found from the level (field_14093) and chunk cache (field_14098), lookups the cache cannot serve
 * go to the grid instead. A blending scan centered on the region may be skipped, a missing chunk
 * yields the grid's chunk rather than an exception, and difficulty comes from Mc.regionDifficulty.
 * At construction, regions with status field_12795 may get a FeatureBiomes biome manager and an
 * OreHeights instance. Every grid-dependent hook repeats the same owning-plus-isInsideGrid lookup
 * against the center from method_33561.
 */
package com.example.pregen.mixin;

import com.example.pregen.InMemoryChunkGrid;
import com.example.pregen.Mc;
import com.example.pregen.WorldgenCompat;
import com.example.pregen.terrain.BiomeChunkSource;
import com.example.pregen.terrain.FeatureBiomes;
import com.example.pregen.terrain.OreHeights;

import net.minecraft.class_1266;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_3218;
import net.minecraft.class_3233;
import net.minecraft.class_4076;
import net.minecraft.class_4538;
import net.minecraft.class_4543;
import net.minecraft.class_9761;
import net.minecraft.class_9762;
import net.minecraft.class_9770;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3233.class)
public abstract class WorldGenRegionMixin implements BiomeChunkSource, OreHeights.Region {

    @Shadow @Final private class_3218 field_14093;
    @Shadow @Final private class_9762<class_9761> field_14098;
    // final in vanilla; mutable because the constructor hook below may replace it
    @Shadow @Final @Mutable private class_4543 field_20668;
    @Shadow @Final private class_9770 field_51876;

    @Shadow public abstract boolean method_8393(int chunkX, int chunkZ);
    @Shadow public abstract class_1923 method_33561();

    // set only for feature-status regions centered inside a grid, when ore heights are enabled and allowed
    @Unique
    private OreHeights pregen$oreHeights;

    // the grid can tell whether the neighborhood needs a blending scan; when it says no, the disk scan is skipped
    @Inject(method = "method_42109", at = @At("HEAD"), cancellable = true)
    private void pregen$skipDiskScanForFreshGrid(class_1923 pos, int radius, CallbackInfoReturnable<Boolean> cir) {
        // The grid is consulted only when the scan is centered on the region's own center. Any
        // other position gets null and the normal scan runs.
        InMemoryChunkGrid grid = pos.equals(this.method_33561()) ? InMemoryChunkGrid.owning(this.field_14093, this.field_14098, pos) : null;
        // Setting the return value cancels the method, so false is reported without the scan ever
        // running.
        if (grid != null && grid.canSkipBlendingScan(this.field_14098, pos, radius)) cir.setReturnValue(false);
    }

    @Redirect(
        method = "method_8402(IILnet/minecraft/class_2806;Z)Lnet/minecraft/class_2791;",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_9762;method_60482(II)Ljava/lang/Object;")
    )
    private Object pregen$holderOrGrid(class_9762<class_9761> cache, int x, int z) {
        // A chunk the cache already holds is returned exactly as the original call would return
        // it. Only absent positions reach the grid.
        if (cache.method_60485(x, z)) return cache.method_60482(x, z);
        InMemoryChunkGrid grid = pregen$grid();
        // Without a grid the original cache call still runs, so behaviour outside grids is
        // unchanged.
        return grid != null ? grid.holderOrFallback(x, z) : cache.method_60482(x, z);
    }

    @Inject(
        method = "method_8402(IILnet/minecraft/class_2806;Z)Lnet/minecraft/class_2791;",
        at = @At(value = "NEW", target = "Ljava/lang/IllegalStateException;"),
        cancellable = true
    )
    private void onUnavailableChunk(int x, int z, class_2806 status, boolean required, CallbackInfoReturnable<class_2791> cir) {
        // This fires where the method is about to build its IllegalStateException. If the cache
        // holds the chunk, the exception proceeds as normal.
        if (this.field_14098.method_60485(x, z)) return;
        InMemoryChunkGrid grid = pregen$grid();
        // Cancelling with the grid's chunk replaces the exception. Without a grid, the exception
        // is still thrown.
        if (grid != null) cir.setReturnValue(grid.getChunkOrFallback(x, z));
    }

    // for feature-status regions inside a grid, the stock biome manager is swapped for a FeatureBiomes one;
    // any other region or biome manager type is left untouched
    @Inject(method = "<init>", at = @At("RETURN"))
    private void pregen$featureBiomes(CallbackInfo ci) {
        // The exact class comparison limits replacement to a plain class_4543, so subclasses
        // installed elsewhere are kept. pregen$grid works here because the hook runs at
        // constructor return, after the shadowed fields are set.
        if (FeatureBiomes.enabled
                && this.field_51876.comp_2803() == class_2806.field_12795
                && this.field_20668.getClass() == class_4543.class
                && pregen$grid() != null
                && WorldgenCompat.surfaceShortcutsAllowed()) {
            BiomeManagerAccessor access = (BiomeManagerAccessor) (Object) this.field_20668;
            // Reassigning this field is what requires @Mutable on the shadow.
            this.field_20668 = new FeatureBiomes(access.pregen$getNoiseBiomeSource(), access.pregen$getBiomeZoomSeed());
        }
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void pregen$oreHeights(CallbackInfo ci) {
        if (OreHeights.enabled
                && this.field_51876.comp_2803() == class_2806.field_12795
                && pregen$grid() != null
                && WorldgenCompat.oreHeightsAllowed()) {
            // Left null when any condition fails, so callers of pregen$oreHeights() must handle
            // null.
            this.pregen$oreHeights = new OreHeights((class_3233) (Object) this);
        }
    }

    @Override
    public OreHeights pregen$oreHeights() {
        return this.pregen$oreHeights;
    }

    @Override
    public class_2791 pregen$getBiomeChunk(int chunkX, int chunkZ) {
        // Going through method_8402 with required set to false means the redirect and fallback
        // hooks above apply to this lookup.
        return ((class_4538) this).method_8402(chunkX, chunkZ, class_2806.field_12794, false);
    }

    @Unique
    private InMemoryChunkGrid pregen$grid() {
        class_1923 center = this.method_33561();
        InMemoryChunkGrid grid = InMemoryChunkGrid.owning(this.field_14093, this.field_14098, center);
        // A grid that owns the center but does not contain it counts as no grid.
        return grid != null && grid.isInsideGrid(Mc.x(center), Mc.z(center)) ? grid : null;
    }

    // chunks the region holds keep vanilla's path; otherwise, inside a grid, the difficulty is taken from the grid's
    // own lookup instead of vanilla's
    @Inject(method = "method_8404(Lnet/minecraft/class_2338;)Lnet/minecraft/class_1266;", at = @At("HEAD"), cancellable = true)
    private void onGetCurrentDifficultyAt(class_2338 pos, CallbackInfoReturnable<class_1266> cir) {
        int chunkX = class_4076.method_18675(pos.method_10263());
        int chunkZ = class_4076.method_18675(pos.method_10260());
        // When method_8393 is true, the original difficulty lookup runs unchanged.
        if (this.method_8393(chunkX, chunkZ)) return;
        InMemoryChunkGrid grid = InMemoryChunkGrid.owning(this.field_14093, this.field_14098, this.method_33561());
        if (grid != null) {
            class_1923 center = this.method_33561();
            // No value is set when the center lies outside the grid, so the original lookup runs.
            if (grid.isInsideGrid(Mc.x(center), Mc.z(center))) cir.setReturnValue(Mc.regionDifficulty(this.field_14093, pos));
        }
    }
}
