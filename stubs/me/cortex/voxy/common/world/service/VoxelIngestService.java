// Stand-in for Voxy's VoxelIngestService; no reachable registry serves Voxy. Only the members this project calls.
package me.cortex.voxy.common.world.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.cortex.voxy.commonImpl.WorldIdentifier;

import net.minecraft.class_1923;
import net.minecraft.class_2804;
import net.minecraft.class_2826;

/// Takes sections with their light. While paused, sections wait in the queue (the task count)
/// until resumed; otherwise they are taken at once. Records the chunks each world received.
public final class VoxelIngestService {
    public static final Map<WorldIdentifier, Set<Long>> RECEIVED = new ConcurrentHashMap<>();
    private static final List<Runnable> QUEUE = new ArrayList<>();
    private static boolean paused;

    public int getTaskCount() {
        synchronized (QUEUE) { return QUEUE.size(); }
    }

    public static boolean rawIngest(WorldIdentifier world, class_2826 section, int x, int y, int z, class_2804 block, class_2804 sky) {
        Runnable task = () -> RECEIVED.computeIfAbsent(world, key -> ConcurrentHashMap.newKeySet()).add(class_1923.method_8331(x, z));
        synchronized (QUEUE) {
            if (paused) QUEUE.add(task);
            else task.run();
        }
        return true;
    }

    public static void pause(boolean on) {
        synchronized (QUEUE) {
            paused = on;
            if (on) return;
            QUEUE.forEach(Runnable::run);
            QUEUE.clear();
        }
    }
}
