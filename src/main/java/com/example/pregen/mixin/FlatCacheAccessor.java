package com.example.pregen.mixin;

import org.spongepowered.asm.mixin.Mixin;

/** Marks a noise chunk's flat (per-column) cache; only its type is tested. */
@Mixin(targets = "net/minecraft/class_6568$class_6951")
public interface FlatCacheAccessor {
}
