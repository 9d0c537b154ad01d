/*
 * Reads four components of a shifted-noise record, the three shift functions and the y scale; the
 * record's other components are not exposed here.
 */
package com.example.pregen.mixin;

import net.minecraft.class_6910;
import net.minecraft.class_6916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The shifts and y scale of a shifted noise (record components). */
@Mixin(class_6916.class_6940.class)
public interface ShiftedNoiseAccessor {
    @Accessor("comp_396")
    class_6910 pregen$getShiftX();

    @Accessor("comp_397")
    class_6910 pregen$getShiftY();

    @Accessor("comp_398")
    class_6910 pregen$getShiftZ();

    @Accessor("comp_400")
    double pregen$getYScale();
}
