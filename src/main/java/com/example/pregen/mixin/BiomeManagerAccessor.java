/*
 * Reads a biome manager's noise biome source and zoom seed, the two values the FeatureBiomes
 * constructor takes to build a replacement manager.
 */
package com.example.pregen.mixin;

import net.minecraft.class_4543;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4543.class)
public interface BiomeManagerAccessor {
    @Accessor("field_20640")
    class_4543.class_4544 pregen$getNoiseBiomeSource();

    @Accessor("field_20641")
    long pregen$getBiomeZoomSeed();
}
