/*
 * Gives access to two private members of the chunk map: an invoker that returns the queue-level
 * supplier for a packed chunk position, and an accessor for the generation context.
 */
package com.example.pregen.mixin;

import java.util.function.IntSupplier;

import net.minecraft.class_3898;
import net.minecraft.class_9312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_3898.class)
public interface ChunkMapAccessor {
    /** The completed level of the packed chunk position's holder, read as the light queue's priority. */
    @Invoker("method_17604")
    IntSupplier pregen$getChunkQueueLevel(long chunkPos);

    /** The context that the level's generation steps take. */
    @Accessor("field_51861")
    class_9312 pregen$getGenerationContext();
}
