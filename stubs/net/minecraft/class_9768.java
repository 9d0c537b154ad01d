// Stand-in for Minecraft 26.1's ChunkPyramid (the generation steps of each status); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_9768 {
    /// Noise and surface work on the chunk alone, features with its eight neighbours; the other
    /// steps do nothing here.
    public static final class_9768 field_51900 = new class_9768();

    private final Map<class_2806, class_9770> steps = new HashMap<>();

    private class_9768() {
        for (var status : class_2806.method_16558()) {
            class_9770.Task task = (generator, random, region, chunk) -> {};
            if (status == class_2806.NOISE) task = (generator, random, region, chunk) -> generator.method_12088(random, chunk);
            if (status == class_2806.SURFACE) task = (generator, random, region, chunk) -> generator.method_12110(region, random, chunk);
            if (status == class_2806.field_12795) task = (generator, random, region, chunk) -> generator.method_12102(region, chunk);
            int radius = status == class_2806.field_12795 ? 1 : status == class_2806.NOISE || status == class_2806.SURFACE ? 0 : -1;
            steps.put(status, new class_9770(status, radius, task));
        }
    }

    /// The step that brings a chunk to status.
    public class_9770 method_60518(class_2806 status) { return steps.get(status); }
}
