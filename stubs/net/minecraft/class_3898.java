// Stand-in for Minecraft 26.1's ChunkMap; no registry serves it. Only what this project calls.
package net.minecraft;

import com.example.pregen.mixin.ChunkMapAccessor;

import java.util.function.IntSupplier;

/// Chunk NBT goes to <dimension folder>/region; light tasks run on the server's worker executor.
public class class_3898 implements ChunkMapAccessor {
    private final class_3218 field_17214;
    private final class_4698 field_21494;
    private final class_3227 field_17215;
    private final class_9312 field_51861;

    public class_3898(class_3218 level) {
        field_17214 = level;
        var server = level.method_8503();
        var folder = server.pregen$getStorageSource().method_27424(level.method_27983());
        field_21494 = new class_4698(new class_2867(folder.resolve("region")), level.method_27983().method_29177().toString());
        field_17215 = new class_3227(() -> level, this, level.method_40134().value().hasSkyLight(),
            new class_10171(server.pregen$getExecutor()));
        field_51861 = new class_9312(level);
    }

    public class_6830 method_39800() { return field_21494; }

    public class_3227 method_17212() { return field_17215; }

    /// 33 (full) for a chunk the server holds, 46 (not loaded) for others.
    @Override
    public IntSupplier pregen$getChunkQueueLevel(long pos) {
        // Only whether the chunk is loaded decides the level here, while Minecraft's ChunkMap
        // reads the chunk holder's queue level.
        return () -> field_17214.method_14178().method_12123(class_1923.method_8325(pos), class_1923.method_8332(pos)) ? 33 : 46;
    }

    @Override public class_9312 pregen$getGenerationContext() { return field_51861; }

    public void close() { field_21494.close(); }
}
