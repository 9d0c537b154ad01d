/*
 * Reads the comp_2967 int of class_6350.class_6351, which NoiseBasedAquiferMixin uses as a fluid
 * level.
 */
package com.example.pregen.mixin;

import net.minecraft.class_6350;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_6350.class_6351.class)
public interface FluidStatusAccessor {
    @Accessor("comp_2967")
    int pregen$getFluidLevel();
}
