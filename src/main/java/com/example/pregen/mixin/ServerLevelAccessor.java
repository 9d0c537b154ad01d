/*
 * Reads a level's entity manager, where WorldChunkIO begins its walk to the entity IO worker when
 * it matches a worker to its level.
 */
package com.example.pregen.mixin;

import net.minecraft.class_3218;
import net.minecraft.class_5579;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The level's entity manager, the first link to its entity storage. */
@Mixin(class_3218.class)
public interface ServerLevelAccessor {
    @Accessor("field_26935")
    class_5579<?> pregen$getEntityManager();
}
