/*
 * Second link in WorldChunkIO's path from a level to its entity IO worker; the storage read here
 * is checked to be an entity storage before the path goes on.
 */
package com.example.pregen.mixin;

import net.minecraft.class_5571;
import net.minecraft.class_5579;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_5579.class)
public interface PersistentEntitySectionManagerAccessor {
    /** The storage entities of unloaded chunks are saved to. */
    @Accessor("field_27263")
    class_5571<?> pregen$getPermanentStorage();
}
