// Stand-in for Minecraft 26.1's ChunkStep (one generation step toward a status); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

/// comp_2803 is the status the step brings a chunk to; comp_2806 the radius of the neighbour
/// chunks it writes blocks to, below 0 for a step that writes none.
public record class_9770(class_2806 comp_2803, int comp_2806, Task comp_2807) {
    @FunctionalInterface
    public interface Task {
        void run(class_2794 generator, class_7138 random, class_3233 region, class_2791 chunk);
    }

    /// Runs the step on the chunk at the center of cache and raises the chunk's status to the
    /// target; done at once here.
    public CompletableFuture<class_2791> method_60560(class_9312 context, class_9762<class_9761> cache, class_2791 chunk) {
        var level = context.comp_2434();
        var source = level.method_14178();
        comp_2807.run(source.method_12129(), source.method_41248(), new class_3233(level, cache, this, chunk), chunk);
        if (chunk instanceof class_2839 proto && !proto.method_12009().method_12165(comp_2803)) proto.method_12308(comp_2803);
        return CompletableFuture.completedFuture(chunk);
    }
}
