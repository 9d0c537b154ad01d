/*
 * Installs precomputed block and sky light nibble arrays for a chunk by queuing two tasks tagged
 * with the engine's own pre- and post-update task types, and returns a future that completes once
 * the second task has run. The type constants are found once by reflection; if none are found,
 * pregen$takeLitChunk returns null and queues nothing. Both tasks go through field_54050 keyed by
 * the packed chunk position and its queue-level supplier, like ordinary engine work.
 */
package com.example.pregen.mixin;

import com.example.pregen.LitChunkTaker;
import com.example.pregen.Mc;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.concurrent.CompletableFuture;
import java.util.function.IntSupplier;

import net.minecraft.class_10171;
import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_2791;
import net.minecraft.class_2804;
import net.minecraft.class_2823;
import net.minecraft.class_2826;
import net.minecraft.class_3227;
import net.minecraft.class_3568;
import net.minecraft.class_3898;
import net.minecraft.class_4076;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_3227.class)
public abstract class ThreadedLevelLightEngineMixin extends class_3568 implements LitChunkTaker {

    @Shadow
    @Final
    private class_3898 field_17257;

    @Shadow
    @Final
    private class_10171 field_54050;

    @Shadow
    @Final
    private ObjectList field_17256;

    // The PRE_UPDATE / POST_UPDATE constants of the engine's nested task-type enum, found by
    // reflection; null where no such enum exists.
    @Unique
    private static final Object[] pregen$TASK_TYPES = pregen$taskTypes();

    /**
     * Placeholder body; Mixin binds this to the target's own method_14277, so the AssertionError
     * is never reached.
     */
    @Shadow
    private void method_14277() {
        throw new AssertionError();
    }

    /**
     * Only present so extending class_3568 compiles.
     */
    private ThreadedLevelLightEngineMixin(class_2823 chunkSource, boolean hasBlockLight, boolean hasSkyLight) {
        super(chunkSource, hasBlockLight, hasSkyLight);
    }

    @Unique
    private static Object[] pregen$taskTypes() {
        try {
            for (Class<?> c : class_3227.class.getDeclaredClasses()) {
                Object[] constants = c.isEnum() ? c.getEnumConstants() : null;
                // Accepts only an enum of exactly two constants named PRE_UPDATE then POST_UPDATE,
                // in that order; any other nested class is skipped.
                if (constants == null || constants.length != 2) {
                    continue;
                }
                if ("PRE_UPDATE".equals(((Enum<?>) constants[0]).name())
                    && "POST_UPDATE".equals(((Enum<?>) constants[1]).name())) {
                    return constants;
                }
            }
            return null;
        } catch (RuntimeException | LinkageError ignored) {
            // inspection trouble disables the feature instead of failing
            return null;
        }
    }

    @Unique
    private void pregen$addTask(long chunkPos, IntSupplier lightLevelSupplier, Object taskType, Runnable task) {
        field_54050.method_63553(() -> {
            field_17256.add(Pair.of(taskType, task));
            // Once the shared list holds 1000 or more entries, method_14277 is called from inside
            // the submitted runnable.
            if (field_17256.size() >= 1000) {
                method_14277();
            }
        }, chunkPos, lightLevelSupplier);
    }

    @Override
    public CompletableFuture<?> pregen$takeLitChunk(class_2791 chunk, class_2804[] blockNibbles, class_2804[] skyNibbles) {
        Object[] types = pregen$TASK_TYPES;
        if (types == null) {
            // Null rather than a future when the task types were not found; callers must check for
            // it.
            return null;
        }
        class_1923 chunkPos = chunk.method_12004();
        long chunkKey = Mc.pack(chunkPos);
        IntSupplier lightLevelSupplier = ((ChunkMapAccessor) field_17257).pregen$getChunkQueueLevel(chunkKey);
        int minLightSection = method_31929();
        // Set false before queuing and back to true only in the post-update task, so it stays
        // false while the nibbles are pending.
        chunk.method_12020(false);

        pregen$addTask(chunkKey, lightLevelSupplier, types[0], () -> {
            // super calls go straight to class_3568's methods, skipping any overrides in this
            // engine class.
            super.method_20601(chunkPos, true);
            // Loops over skyNibbles' length, so blockNibbles must be at least as long; index i
            // maps to section minLightSection + i, e.g. with minLightSection = -5, index 3 is
            // section -2.
            for (int index = 0; index < skyNibbles.length; index++) {
                class_4076 sectionPos = class_4076.method_18681(chunkPos, minLightSection + index);
                class_2804 blockNibble = blockNibbles[index];
                // Block nibbles are skipped when null or uninitialized; sky nibbles are skipped
                // only when null.
                if (blockNibble != null && !blockNibble.method_12146()) {
                    super.method_15558(class_1944.field_9282, sectionPos, blockNibble);
                }
                if (skyNibbles[index] != null) {
                    super.method_15558(class_1944.field_9284, sectionPos, skyNibbles[index]);
                }
            }

            class_2826[] sections = chunk.method_12006();
            for (int index = 0; index < chunk.method_32890(); ++index) {
                // Sections where method_38292 is true are skipped; each other one gets
                // method_15551 with false at the section Y that field_27339 gives for its index.
                if (sections[index].method_38292()) {
                    continue;
                }
                int sectionY = field_27339.method_31604(index);
                super.method_15551(class_4076.method_18681(chunkPos, sectionY), false);
            }
        });

        CompletableFuture<Void> result = new CompletableFuture<>();
        pregen$addTask(chunkKey, lightLevelSupplier, types[1], () -> {
            try {
                super.method_15512(chunkPos, true);
                super.method_20601(chunkPos, false);
                chunk.method_12020(true);
                result.complete(null);
            } catch (Throwable throwable) {
                result.completeExceptionally(throwable);
                throw throwable;
            }
        });
        return result;
    }
}
