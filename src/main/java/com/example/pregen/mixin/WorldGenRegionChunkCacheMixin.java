/*
 * Caches chunk lookups of one region object in a RegionChunkCache centred on the region's center
 * chunk, used only when InMemoryChunkGrid.owning finds a grid and the center lies inside it.
 * Status-taking lookups fetch on a miss and store the result; plain reads use a cached chunk when
 * present and otherwise fall back to the region's two-argument lookup.
 */
package com.example.pregen.mixin;

import com.example.pregen.InMemoryChunkGrid;
import com.example.pregen.Mc;
import com.example.pregen.RegionChunkCache;

import net.minecraft.class_1923;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_3218;
import net.minecraft.class_3233;
import net.minecraft.class_9761;
import net.minecraft.class_9762;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = class_3233.class, priority = 1100)
public abstract class WorldGenRegionChunkCacheMixin {

    @Shadow
    @Final
    private class_3218 field_14093;

    @Shadow
    @Final
    private class_9762<class_9761> field_14098;

    @Shadow
    public abstract class_1923 method_33561();

    @Unique
    private RegionChunkCache pregen$chunks;

    @Redirect(method = "method_8392(II)Lnet/minecraft/class_2791;",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/class_3233;method_22342(IILnet/minecraft/class_2806;)Lnet/minecraft/class_2791;"),
              require = 0)
    private class_2791 pregen$cachedChunk(class_3233 region, int chunkX, int chunkZ, class_2806 status) {
        RegionChunkCache chunks = pregen$chunkCache();
        int index = chunks.slot(chunkX, chunkZ);
        // A negative slot means the coordinates lie outside the cache, so the call goes to the
        // original lookup uncached.
        if (index < 0) {
            return region.method_22342(chunkX, chunkZ, status);
        }
        class_2791 chunk = chunks.get(index);
        // Only the first fetch for a slot reaches method_22342; later hits return that chunk
        // whatever status they ask for.
        if (chunk == null) {
            chunk = region.method_22342(chunkX, chunkZ, status);
            chunks.put(index, chunk);
        }
        return chunk;
    }

    @Redirect(method = "method_8320",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/class_3233;method_8392(II)Lnet/minecraft/class_2791;"),
              require = 0)
    private class_2791 pregen$cachedChunkForRead(class_3233 region, int chunkX, int chunkZ) {
        RegionChunkCache chunks = pregen$chunkCache();
        int index = chunks.slot(chunkX, chunkZ);
        if (index < 0) {
            return region.method_8392(chunkX, chunkZ);
        }
        class_2791 chunk = chunks.get(index);
        // A miss stores nothing here; the fallback goes through method_8392, whose inner lookup is
        // redirected above and fills the slot.
        return chunk != null ? chunk : region.method_8392(chunkX, chunkZ);
    }

    @Unique
    private RegionChunkCache pregen$chunkCache() {
        RegionChunkCache chunks = pregen$chunks;
        if (chunks == null) {
            class_1923 center = method_33561();
            InMemoryChunkGrid grid = InMemoryChunkGrid.owning(field_14093, field_14098, center);
            // Decided once per region; NONE is stored when no grid is found or the center lies
            // outside it, so the grid check is not repeated.
            chunks = (grid != null && grid.isInsideGrid(Mc.x(center), Mc.z(center)))
                ? RegionChunkCache.around(Mc.x(center), Mc.z(center))
                : RegionChunkCache.NONE;
            pregen$chunks = chunks;
        }
        return chunks;
    }
}
