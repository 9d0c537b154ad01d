/*
 * Keeps a per-thread flag, false by default, which run sets for as long as its task runs.
 */
package com.example.pregen.terrain;

/**
 * Marks the threads on which a pregen run generates terrain; the shortcuts of the mixins apply
 * only there.
 */
public final class TerrainGenerationContext {
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);

    private TerrainGenerationContext() {}

    /** True on this thread while a pregen run generates terrain on it. */
    public static boolean isActive() {
        return ACTIVE.get();
    }

    /** Runs {@code task} with this thread marked as generating terrain, then restores the mark. */
    public static void run(Runnable task) {
        // Restoring the earlier value instead of false keeps the mark on when run is nested inside
        // another run; the finally block restores it even if the task throws.
        boolean was = ACTIVE.get();
        ACTIVE.set(true);
        try {
            task.run();
        } finally {
            ACTIVE.set(was);
        }
    }
}
