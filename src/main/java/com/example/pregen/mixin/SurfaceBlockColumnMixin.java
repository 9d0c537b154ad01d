/*
 * Routes block reads and writes made by one column object of the surface step through a
 * SurfaceColumnCache, and lets DeepSurface code ask that object for a floor height. Each write
 * asks the cache emptyBefore, places the block, then reports back through written. The cache and
 * the DeepSurface.Columns lookup are each built lazily on first use and kept for the life of the
 * instance, so the conditions that gate them are read once, not per block.
 */
package com.example.pregen.mixin;

import com.example.pregen.McBlocks;
import com.example.pregen.WorldgenCompat;
import com.example.pregen.terrain.DeepSurface;
import com.example.pregen.terrain.FastBlockWrites;
import com.example.pregen.terrain.SurfaceColumnCache;
import com.example.pregen.terrain.TerrainGenerationContext;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2839;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "net.minecraft.class_6724$1")
public abstract class SurfaceBlockColumnMixin implements DeepSurface.FloorColumn {

    /**
     * Null until the first read or write; after that it is either a live cache or
     * SurfaceColumnCache.OFF, and never null again.
     */
    @Unique
    private SurfaceColumnCache pregen$column;

    // Looked up lazily, at most once per column instance.
    @Unique
    private DeepSurface.Columns pregen$deep;

    /**
     * Kept apart from pregen$deep because columnsOfThisStep may return null, and a null field
     * alone could not tell "not asked yet" from "asked, none".
     */
    @Unique
    private boolean pregen$deepAsked;

    @Override
    public int pregen$floor() {
        if (!pregen$deepAsked) {
            pregen$deepAsked = true;
            pregen$deep = DeepSurface.columnsOfThisStep();
        }
        DeepSurface.Columns deep = pregen$deep;
        // Integer.MIN_VALUE is the answer when this step has no DeepSurface columns.
        return deep == null ? Integer.MIN_VALUE : deep.floor;
    }

    @Unique
    private SurfaceColumnCache pregen$column(class_2791 chunk) {
        SurfaceColumnCache column = pregen$column;
        if (column == null) {
            // All three checks must hold for a real cache; otherwise OFF is stored, so a column
            // first used outside active generation stays uncached even if the context becomes
            // active later.
            column = SurfaceColumnCache.enabled && TerrainGenerationContext.isActive() &&
                     WorldgenCompat.surfaceShortcutsAllowed() ? SurfaceColumnCache.create(chunk) : SurfaceColumnCache.OFF;
            pregen$column = column;
        }
        return column;
    }

    @Redirect(method = "method_32892",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2791;method_8320(Lnet/minecraft/class_2338;)Lnet/minecraft/class_2680;"),
              require = 0)
    private class_2680 pregen$readColumn(class_2791 chunk, class_2338 pos) {
        // The chunk argument only matters on the first call, when it builds the cache; later calls
        // reuse that cache whatever chunk is passed.
        return pregen$column(chunk).get(chunk, pos);
    }

    // Two spellings of the block setter; both are optional so whichever the running game has applies.

    @Redirect(method = "method_38092",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2791;method_66480(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;)Lnet/minecraft/class_2680;"),
              require = 0)
    private class_2680 pregen$setUnlocked(class_2791 chunk, class_2338 pos, class_2680 state) {
        return pregen$write(chunk, pos, state);
    }

    @Redirect(method = "method_38092",
              at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2791;setBlockState(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Z)Lnet/minecraft/class_2680;"),
              require = 0)
    private class_2680 pregen$setUnlockedMoved(class_2791 chunk, class_2338 pos, class_2680 state, boolean moved) {
        // The boolean argument is dropped; this form ends in the same write path as the other.
        return pregen$write(chunk, pos, state);
    }

    @Unique
    private class_2680 pregen$write(class_2791 chunk, class_2338 pos, class_2680 state) {
        SurfaceColumnCache column = pregen$column(chunk);
        // Asked before the block is placed so it reflects the position as it was before this
        // write.
        boolean wasEmpty = column.emptyBefore(pos);

        class_2680 previous = null;
        // The fast path needs a class_2839 chunk and active generation; a null result from it also
        // falls through to McBlocks.place.
        if (FastBlockWrites.enabled && chunk instanceof class_2839 proto && TerrainGenerationContext.isActive()) {
            previous = FastBlockWrites.setBeforeLight(proto, pos, state);
        }
        if (previous == null) {
            previous = McBlocks.place(chunk, pos, state);
        }
        column.written(pos, wasEmpty);
        return previous;
    }
}
