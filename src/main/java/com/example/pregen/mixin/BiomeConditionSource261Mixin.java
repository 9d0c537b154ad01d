package com.example.pregen.mixin;

import com.example.pregen.terrain.SurfaceRulePruning;

import org.spongepowered.asm.mixin.Mixin;

/** Surface-rule biome condition that tests biomes through a key predicate. */
@Mixin(targets = "net/minecraft/class_6686$class_6689")
public abstract class BiomeConditionSource261Mixin implements SurfaceRulePruning.BiomeTest {
    @org.spongepowered.asm.mixin.Shadow @org.spongepowered.asm.mixin.Final
    private java.util.function.Predicate<net.minecraft.class_5321<net.minecraft.class_1959>> field_36415;

    @Override
    public boolean pregen$matches(net.minecraft.class_6880<net.minecraft.class_1959> biome) {
        // Matches through the condition's own key predicate, so the answer follows that predicate
        // instead of a separate biome list.
        return biome.method_40224(field_36415);
    }
}
