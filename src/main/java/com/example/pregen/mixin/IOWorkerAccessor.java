/*
 * Gives other code access to three private members of class_4698: the class_2867 storage, the
 * ordered map of pending entries keyed by class_1923, and the method_23709 task submitter.
 */
package com.example.pregen.mixin;

import java.util.SequencedMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.class_1923;
import net.minecraft.class_2867;
import net.minecraft.class_4698;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the IO worker's region storage, its pending writes and its task
 * submission.
 */
@Mixin(class_4698.class)
public interface IOWorkerAccessor {
    @Accessor("field_21499")
    class_2867 pregen$getStorage();

    @Accessor("field_21500")
    SequencedMap<class_1923, ?> pregen$getPendingWrites();

    /**
     * The supplier's result type carries through to the returned future.
     */
    @Invoker("method_23709")
    <T> CompletableFuture<T> pregen$submitTask(Supplier<T> task);
}
