/*
 * Keeps the server the mod runs in, the pregen run claimed for each level in RUNS, and each
 * level's queued seam writes in SEAMS. start builds a batch plan around the level's spawn chunk
 * and claims the level with putIfAbsent. It then hands the run to a daemon thread whose finally
 * block releases the claim and removes the boss bar. Progress from the run thread reaches the bar
 * only through show, which moves each update onto the server thread. stop only asks runs to end;
 * stopAll also joins each run's thread and then drops all seam writes.
 */
package com.example.pregen;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/// The server the mod runs in and the pregen runs going in it: at most one per level, each on its
/// own thread, with a boss bar that shows its progress to gamemaster players.
public final class PregenRuns {
    /**
     * Read from other threads, such as WorldChunkIO when it looks for a worker's level, so
     * volatile keeps their view current.
     */
    public static volatile MinecraftServer server;

    /**
     * The putIfAbsent in start is the only claim, so two starts racing on one level still get a
     * single run.
     */
    private static final Map<class_3218, PregenRun> RUNS = new ConcurrentHashMap<>();
    /// Each level's seam writes: a stopped run leaves its queued writes to the next, until the server stops.
    private static final Map<class_3218, SeamWrites> SEAMS = new ConcurrentHashMap<>();

    private PregenRuns() {}

    /// The loaded level with this id, or null (also for a malformed id).
    static class_3218 level(MinecraftServer server, String id) {
        try {
            return server.method_3847(Mc.dimension(id));
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    static Iterable<class_3218> levels(MinecraftServer server) { return server.method_3738(); }

    /**
     * Created on first use for a level and kept until stopAll clears the map.
     */
    static SeamWrites seams(class_3218 level) { return SEAMS.computeIfAbsent(level, _ -> new SeamWrites()); }

    /// Starts a run of the radius around the level's spawn chunk; null, or why it was refused.
    static String start(class_3218 level, int radius) {
        var spawn = Mc.spawn(level);
        // Shifting right by 4 turns block coordinates into chunk coordinates and rounds down:
        // spawn x 100 gives chunk 6, and x -1 gives chunk -1.
        var plan = new ChunkBatchPlan(spawn.method_10263() >> 4, spawn.method_10260() >> 4, radius);
        var name = "Pregen " + Mc.id(level.method_27983());
        var bar = Mc.bossBar(class_2561.method_43470(name), class_1259.class_1260.field_5785, class_1259.class_1261.field_5795);
        // The run calls this from its own thread; show then queues the bar change on the server
        // thread.
        var run = new PregenRun(level, plan, progress -> show(level.method_8503(), bar, name, progress));
        // A refused run is built but never started, and no thread is made for it.
        if (RUNS.putIfAbsent(level, run) != null) {
            return "A pregen run is already going in " + Mc.id(level.method_27983()) + ".";
        }
        // Shows 0% at once, so the bar appears before the first batch reports.
        show(level.method_8503(), bar, name, 0);
        var thread = new Thread(() -> {
            try {
                run.run();
            } finally {
                // The two-argument remove releases the claim only while it still maps to this run.
                RUNS.remove(level, run);
                // The bar is removed on the server thread, like every other change to it.
                level.method_8503().execute(bar::method_14094);
            }
        }, "PreGen " + Mc.id(level.method_27983()));
        // Set before the thread starts so stopAll can join it; a stopAll that runs before this
        // line sees null and skips the join.
        run.thread = thread;
        // A daemon thread, so a run still going does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return null;
    }

    /// Shows progress to the gamemaster players only; done on the server thread.
    private static void show(MinecraftServer server, class_3213 bar, String name, double progress) {
        server.execute(() -> {
            bar.method_5408((float) progress);
            // The cast truncates, so progress 0.999 shows 99%.
            bar.method_5413(class_2561.method_43470(name + " " + (int) (progress * 100) + "%"));
            // Every player is checked on each update, so a player who stops being a gamemaster
            // leaves the bar at the next report.
            for (var player : server.method_3760().method_14571()) {
                if (Mc.gamemaster(player)) bar.method_14088(player);
                else bar.method_14089(player);
            }
        });
    }

    /// Asks every run to end after its current batch; returns how many were going.
    static int stop() {
        // Copied so that runs finishing and removing themselves meanwhile do not change the list
        // being walked.
        var runs = List.copyOf(RUNS.values());
        runs.forEach(PregenRun::stop);
        return runs.size();
    }

    /// Stops every run and waits (a minute at most each) for it to save.
    static void stopAll() {
        for (var run : List.copyOf(RUNS.values())) {
            run.stop();
            try {
                // The join is bounded, so a run still saving after a minute keeps going while the
                // next run is stopped.
                if (run.thread != null) run.thread.join(60_000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns at once: the runs after this one are not
                // asked to stop, and SEAMS is kept.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Reached only after every run was joined or timed out.
        SEAMS.clear();
    }
}
