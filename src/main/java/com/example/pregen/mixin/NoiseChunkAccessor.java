/*
 * Reads a noise chunk's blender, the value that tells whether a blender is in use for that chunk.
 */
package com.example.pregen.mixin;

import net.minecraft.class_6568;
import net.minecraft.class_6748;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_6568.class)
public interface NoiseChunkAccessor {
    @Accessor("field_35487")
    class_6748 pregen$getBlender();
}
