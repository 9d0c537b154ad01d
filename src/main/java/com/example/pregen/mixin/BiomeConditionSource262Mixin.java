/*
 * Makes a surface-rule biome condition answer SurfaceRulePruning's BiomeTest by passing the tested
 * holder to its own biomes holder set.
 */
package com.example.pregen.mixin;

import com.example.pregen.terrain.SurfaceRulePruning;

import net.minecraft.class_1959;
import net.minecraft.class_6880;
import net.minecraft.class_6885;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** Surface-rule biome condition that tests biomes through a {@code biomes} holder set. */
@Mixin(targets = "net/minecraft/class_6686$class_6689")
public abstract class BiomeConditionSource262Mixin implements SurfaceRulePruning.BiomeTest {
    @Shadow @Final
    private class_6885<class_1959> biomes;

    @Override
    public boolean pregen$matches(class_6880<class_1959> biome) {
        // The answer comes from method_40241 on the shadowed set, run fresh on each call without
        // caching.
        return biomes.method_40241(biome);
    }
}
