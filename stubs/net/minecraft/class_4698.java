// Stand-in for Minecraft 26.1's IOWorker; only members this project calls.
// Writes wait as pending results and reach the storage in order, on the worker's own thread.
package net.minecraft;

import com.example.pregen.mixin.IOWorkerAccessor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.SequencedMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public class class_4698 implements class_6830, IOWorkerAccessor, AutoCloseable {
    private final class_2867 field_21499;
    private final SequencedMap<class_1923, class_4699> field_21500 = new LinkedHashMap<>();
    private final ExecutorService thread;

    public class_4698(class_2867 storage, String name) {
        this.field_21499 = storage;
        this.thread = Executors.newSingleThreadExecutor(Thread.ofPlatform().name("IO-Worker-" + name).daemon().factory());
    }

    @Override public class_2867 pregen$getStorage() { return field_21499; }

    @Override public SequencedMap<class_1923, ?> pregen$getPendingWrites() { return field_21500; }

    @Override public <T> CompletableFuture<T> pregen$submitTask(Supplier<T> task) { return method_23709(task); }

    public <T> CompletableFuture<T> method_23709(Supplier<T> task) { return CompletableFuture.supplyAsync(task, thread); }

    /// Queues the NBT (null deletes); the future completes once it is in the storage.
    public CompletableFuture<Void> method_23703(class_1923 pos, class_2487 tag) {
        return method_23709(() -> {
            class_4699 result = field_21500.computeIfAbsent(pos, _ -> new class_4699());
            result.field_21503 = tag;
            thread.execute(this::writeOne);
            return result.field_21504;
        }).thenCompose(future -> future);
    }

    private void writeOne() {
        var next = field_21500.pollFirstEntry();
        if (next == null) return;
        try {
            field_21499.method_23726(next.getKey(), next.getValue().field_21503);
            next.getValue().field_21504.complete(null);
        } catch (IOException | RuntimeException failure) {
            next.getValue().field_21504.completeExceptionally(failure);
        }
    }

    /// Completes once every write queued before it is in the storage (which keeps nothing buffered).
    public CompletableFuture<Void> method_23698(boolean flush) {
        // The flush argument is ignored here, while Minecraft's IOWorker also flushes its region
        // storage when it is true.
        return method_23709(() -> {
            while (!field_21500.isEmpty()) writeOne();
            return null;
        });
    }

    @Override public void close() {
        method_23698(true).join();
        thread.shutdown();
        field_21499.close();
    }

    public static final class class_4699 {
        class_2487 field_21503;
        final CompletableFuture<Void> field_21504 = new CompletableFuture<>();

        public class_2487 method_60627() { return field_21503 == null ? null : field_21503.method_10553(); }
    }
}
