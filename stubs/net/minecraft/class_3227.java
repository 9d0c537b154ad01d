// Stand-in for Minecraft 26.1's ThreadedLevelLightEngine; no registry serves it. Only what this project calls.
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

public class class_3227 extends class_3568 {
    private final class_3898 field_17257;
    private final class_10171 field_54050;
    private final ObjectList<Pair<class_3901, Runnable>> field_17256 = new ObjectArrayList<>();

    public class_3227(class_2823 chunkSource, class_3898 chunkMap, boolean hasSkyLight, class_10171 executor) {
        super(chunkSource, true, hasSkyLight);
        field_17257 = chunkMap;
        field_54050 = executor;
    }

    private void method_14277() {
        var tasks = new ObjectArrayList<>(field_17256);
        field_17256.clear();
        // Runs all queued tasks with no light pass between the stages; Minecraft takes at most
        // 1000 a run and runs light updates between them.
        for (class_3901 stage : class_3901.values()) {
            for (var task : tasks) if (task.getFirst() == stage) task.getSecond().run();
        }
    }

    public enum class_3901 { PRE_UPDATE, POST_UPDATE }
}
