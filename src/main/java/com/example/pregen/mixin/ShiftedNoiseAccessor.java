package com.example.pregen.mixin;

import net.minecraft.class_6910;
import net.minecraft.class_6916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The shifts and y scale of a shifted noise (record components; the names table lists none). */
@Mixin(class_6916.class_6940.class)
public interface ShiftedNoiseAccessor {
    @Accessor("shiftX")
    class_6910 pregen$getShiftX();

    @Accessor("shiftY")
    class_6910 pregen$getShiftY();

    @Accessor("shiftZ")
    class_6910 pregen$getShiftZ();

    @Accessor("yScale")
    double pregen$getYScale();
}
