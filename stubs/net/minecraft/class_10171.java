// Stand-in for Minecraft 26.1's ChunkTaskScheduler; no registry serves it. Only what this project calls.
package net.minecraft;

import java.util.concurrent.Executor;
import java.util.function.IntSupplier;

public record class_10171(Executor executor) {
    /// The chunk's level doesn't change the order here.
    public void method_63553(Runnable task, long chunkPos, IntSupplier level) { executor.execute(task); }
}
