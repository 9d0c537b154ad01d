/*
 * Reaches the region storage inside an entity storage; WorldChunkIO follows it on to that
 * storage's IO worker.
 */
package com.example.pregen.mixin;

import net.minecraft.class_5565;
import net.minecraft.class_9172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_5565.class)
public interface EntityStorageAccessor {
    @Accessor("field_48747")
    class_9172 pregen$getSimpleRegionStorage();
}
