/*
 * The last link of WorldChunkIO's path to the entity store; the worker read here is compared with
 * a given worker to find which level it serves.
 */
package com.example.pregen.mixin;

import net.minecraft.class_4698;
import net.minecraft.class_9172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_9172.class)
public interface SimpleRegionStorageAccessor {
    /** The IO worker that reads and writes the entity region files. */
    @Accessor("field_48760")
    class_4698 pregen$getWorker();
}
