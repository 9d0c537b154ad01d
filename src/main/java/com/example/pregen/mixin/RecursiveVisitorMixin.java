/*
 * The head hook asks NoiseChunkWrap.known for the wrapped val$visitor and the input, and on a
 * non-null answer it cancels apply with that answer. The return hook passes apply's result to
 * NoiseChunkWrap.remember under the same pair. Both hooks ignore inputs that
 * NoiseChunkWrap.memoized rejects.
 */
package com.example.pregen.mixin;

import com.example.pregen.terrain.NoiseChunkWrap;

import net.minecraft.class_6910;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Memoizes the recursive density-function visitor: inputs that
 * {@link NoiseChunkWrap} marks as memoized are
 * mapped once per visitor and the remembered result is reused.
 */
@Mixin(targets = "net/minecraft/world/level/levelgen/DensityFunction$1RecursiveVisitor")
public abstract class RecursiveVisitorMixin {
    /**
     * This is part of the storage key, so recursive visitors wrapping different visitors keep
     * separate entries.
     */
    @Shadow
    @Final
    private class_6910.class_6915 val$visitor;

    @Inject(method = "apply", at = @At("HEAD"), cancellable = true)
    private void pregen$known(class_6910 input,
            CallbackInfoReturnable<class_6910> cir) {
        // Inputs that are not marked as memoized go straight to the original apply.
        if (!NoiseChunkWrap.memoized(input)) return;
        class_6910 known = NoiseChunkWrap.known(
                val$visitor, input);
        if (known != null) cir.setReturnValue(known);
    }

    @Inject(method = "apply", at = @At("RETURN"))
    private void pregen$remember(class_6910 input,
            CallbackInfoReturnable<class_6910> cir) {
        if (NoiseChunkWrap.memoized(input)) {
            NoiseChunkWrap.remember(val$visitor, input,
                    cir.getReturnValue());
        }
    }
}
