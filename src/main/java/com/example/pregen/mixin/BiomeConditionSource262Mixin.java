package com.example.pregen.mixin;

import com.example.pregen.terrain.SurfaceRulePruning;

import org.spongepowered.asm.mixin.Mixin;

/** Surface-rule biome condition that tests biomes through a {@code biomes} holder set. */
@Mixin(targets = "net/minecraft/class_6686$class_6689")
public abstract class BiomeConditionSource262Mixin implements SurfaceRulePruning.BiomeTest {
    @org.spongepowered.asm.mixin.Shadow @org.spongepowered.asm.mixin.Final
    private net.minecraft.class_6885<net.minecraft.class_1959> biomes;

    @Override
    public boolean pregen$matches(net.minecraft.class_6880<net.minecraft.class_1959> biome) {
        // Answers from the condition's own biome holder set; a biome outside that set never
        // matches.
        return biomes.method_40241(biome);
    }
}
