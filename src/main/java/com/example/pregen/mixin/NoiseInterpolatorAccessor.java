/*
 * Lets outside code drive a noise interpolator: one method moves it to a cell by its lower y and z
 * corner, and the other reads the function its corner buffers are filled from.
 */
package com.example.pregen.mixin;

import net.minecraft.class_6568;
import net.minecraft.class_6910;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_6568.class_5917.class)
public interface NoiseInterpolatorAccessor {
    /** Takes the corner values of cell (y, z) from the interpolator's buffers. */
    @Invoker("method_34289")
    void pregen$selectCellYZ(int y0, int z0);

    /** The function whose values the interpolator fills its corner buffers with. */
    @Accessor("field_34623")
    class_6910 pregen$getNoiseFiller();
}
