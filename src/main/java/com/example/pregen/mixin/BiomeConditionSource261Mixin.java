/*
 * Makes a surface-rule biome condition answer SurfaceRulePruning's BiomeTest by handing its own
 * key predicate to the tested biome holder.
 */
package com.example.pregen.mixin;

import com.example.pregen.terrain.SurfaceRulePruning;

import java.util.function.Predicate;

import net.minecraft.class_1959;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** Surface-rule biome condition that tests biomes through a key predicate. */
@Mixin(targets = "net/minecraft/class_6686$class_6689")
public abstract class BiomeConditionSource261Mixin implements SurfaceRulePruning.BiomeTest {
    @Shadow @Final
    private Predicate<class_5321<class_1959>> field_36415;

    @Override
    public boolean pregen$matches(class_6880<class_1959> biome) {
        // No result is cached: each call runs method_40224 again on the given holder with the
        // condition's predicate.
        return biome.method_40224(field_36415);
    }
}
