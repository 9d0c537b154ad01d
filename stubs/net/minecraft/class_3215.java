// Stand-in for Minecraft 26.1's ServerChunkCache; no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/// A level's chunk source. The server holds the 3 x 3 chunks around the spawn chunk, generated
/// here through the generation steps on first use.
public class class_3215 {
    public final class_3898 field_17254;
    private final class_3218 level;
    private final class_2794 generator;
    private final class_7138 random;
    private Map<Long, class_2839> held;

    public class_3215(class_3218 level, class_2794 generator, class_7138 random) {
        this.level = level;
        this.field_17254 = new class_3898(level);
        this.generator = generator;
        this.random = random;
    }

    public class_2794 method_12129() { return generator; }

    public class_7138 method_41248() { return random; }

    public boolean method_12123(int chunkX, int chunkZ) { return held().containsKey(class_1923.method_8331(chunkX, chunkZ)); }

    /// Queues the held chunks for writing, at status full and without light.
    public void method_17298(boolean flush) {
        // Writes every held chunk on each call and ignores flush; Minecraft saves only chunks with
        // unsaved changes.
        for (var chunk : held().values()) {
            ((class_4698) field_17254.method_39800()).method_23703(chunk.method_12004(), class_2852.method_61793(level, chunk).method_12410());
        }
    }

    /**
     * Minecraft generates chunks on demand through its chunk map; here the 5 x 5 around the spawn
     * are built once, the outer ring only up to carvers, and only the inner 3 x 3 are held at
     * full.
     */
    private synchronized Map<Long, class_2839> held() {
        if (held != null) return held;
        var at = level.method_43126();
        var spawn = new class_1923(at.method_10263() >> 4, at.method_10260() >> 4);
        var holders = new HashMap<Long, class_9761>();
        for (int dz = -2; dz <= 2; dz++)
            for (int dx = -2; dx <= 2; dx++) {
                var pos = new class_1923(spawn.field_9181 + dx, spawn.field_9180 + dz);
                var chunk = new class_2839(pos, class_2843.field_12950, level, level.method_30349().method_30530(class_7924.field_41236), null);
                holders.put(pos.method_8324(), new class_9761(pos) {
                    @Override public class_2791 method_60471() { return chunk; }
                    @Override public int method_14005() { return 33; }
                    @Override public int method_17208() { return 33; }
                    @Override public void method_39967(CompletableFuture<?> saving) {}
                });
            }
        held = new HashMap<>();
        for (var status : class_2806.method_16558()) {
            var step = class_9768.field_51900.method_60518(status);
            for (var holder : holders.values()) {
                var pos = holder.method_60473();
                int distance = Math.max(Math.abs(pos.field_9181 - spawn.field_9181), Math.abs(pos.field_9180 - spawn.field_9180));
                if (distance > 1 && status.method_16559() > class_2806.field_12801.method_16559()) continue;
                var cache = class_9762.method_60483(pos.field_9181, pos.field_9180, Math.max(0, step.comp_2806()), (x, z) -> holders.get(class_1923.method_8331(x, z)));
                step.method_60560(field_17254.pregen$getGenerationContext(), cache, holder.method_60471());
                if (status == class_2806.field_12803) held.put(pos.method_8324(), (class_2839) holder.method_60471());
            }
        }
        return held;
    }
}
