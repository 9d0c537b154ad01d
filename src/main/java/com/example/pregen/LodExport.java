package com.example.pregen;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2804;
import net.minecraft.class_2826;
import net.minecraft.class_2839;
import net.minecraft.class_3218;
import net.minecraft.class_3562;
import net.minecraft.class_4076;

import org.slf4j.Logger;

/// Sends saved chunks to the Distant Horizons and Voxy level databases. Every call is reflective,
/// so either mod is optional; a failure of theirs is logged and that mod gets no more chunks for
/// the rest of the run. Distant Horizons overwrites the chunk data by position, and Voxy ingests
/// each non-empty section together with its block and sky light.
final class LodExport {
    /**
     * Shared with the rest of the mod so every message carries the same logger name.
     */
    private static final Logger LOGGER = PreGenMod.LOGGER;

    /// Queue depths above which the export waits for each mod to drain before sending more.
    static final int VOXY_QUEUE_LIMIT = 4096;
    /**
     * A queue at exactly its limit causes no wait; waiting starts only once the count is above it.
     */
    private static final int DH_QUEUE_LIMIT = 256;

    /// How long a queue may sit without shrinking before the mod is declared stalled, instead of
    /// waiting for it to catch up.
    static volatile long stallNanos = 60_000_000_000L;

    private final class_3218 level;
    private final Voxy voxy;
    private final DistantHorizons dh;
    /**
     * Total time spent in waitFor across every export call of this run, including waits that ended
     * in a stall.
     */
    private long waitNanos;
    /**
     * Once set, the mod is skipped by every later export call, not only the current one.
     */
    private boolean voxyStopped;
    private boolean dhStopped;
    private long sentToVoxy;
    private long sentToDh;

    private LodExport(class_3218 level, Voxy voxy, DistantHorizons dh) {
        this.level = level;
        this.voxy = voxy;
        this.dh = dh;
    }

    /**
     * Either mod may be null when it is absent or its calls did not resolve; every use checks for
     * that.
     */
    static LodExport forLevel(class_3218 level) {
        return new LodExport(level, Voxy.find(), DistantHorizons.find());
    }

    String describe() {
        var names = new ArrayList<String>();
        if (voxy != null) names.add("Voxy");
        if (dh != null) names.add("Distant Horizons");
        // Null rather than an empty string when neither mod was found.
        return names.isEmpty() ? null : String.join(", ", names);
    }

    /// One summary line for the whole run.
    void finish() {
        var sent = new ArrayList<String>();
        if (voxy != null) sent.add(sentToVoxy + " to Voxy");
        if (dh != null) sent.add(sentToDh + " to Distant Horizons");
        LOGGER.info("[PreGen] Saved chunks sent to LoD mods: {} (waited {}s for them in all)",
            String.join(", ", sent), String.format(Locale.ROOT, "%.1f", waitNanos / 1e9));
    }

    /// Exports the saved chunks and returns how long it waited for the mods to take them, in
    /// seconds. Chunks the server holds are skipped.
    double export(InMemoryChunkGrid grid, List<class_1923> saved, LongSet heldByServer) {
        // Readiness and the DH level wrapper are checked once per call, not per chunk, so a mod
        // that becomes ready mid-call is picked up on the next call.
        var toVoxy = voxy != null && !voxyStopped && voxy.ready(level);
        var dhLevel = dh != null && !dhStopped ? dh.levelFor(level) : null;
        if (!toVoxy && dhLevel == null) return 0;
        // Remembered so the return value covers only this call's waits, not the running total.
        var waitedBefore = waitNanos;
        // Both light engines are fetched once and reused for every chunk of the call.
        var blockLight = level.method_22336().method_15562(class_1944.field_9282);
        var skyLight = level.method_22336().method_15562(class_1944.field_9284);
        for (var pos : saved) {
            if (heldByServer.contains(Mc.pack(pos))) continue;
            var chunk = grid.getChunk(Mc.x(pos), Mc.z(pos));
            // Positions with no chunk in the grid are skipped and counted for neither mod.
            if (chunk == null) continue;
            // Voxy goes first for each chunk, so a long Voxy wait also delays that chunk's DH
            // send.
            if (toVoxy) {
                if (waitFor(voxy::queued, VOXY_QUEUE_LIMIT, "Voxy") && voxy.ingest(level, chunk, blockLight, skyLight)) {
                    sentToVoxy++;
                } else {
                    // A failure, stall or unreadable queue stops only this mod for the rest of the
                    // run; the other keeps going.
                    toVoxy = false;
                    voxyStopped = true;
                }
            }
            if (dhLevel != null) {
                if (waitFor(dh::queued, DH_QUEUE_LIMIT, "Distant Horizons") && dh.overwrite(dhLevel, chunk, level)) {
                    sentToDh++;
                } else {
                    dhLevel = null;
                    dhStopped = true;
                }
            }
            // Nothing left to send to, so the remaining chunks are not visited.
            if (!toVoxy && dhLevel == null) break;
        }
        // For example, 1_500_000_000 ns waited during this call returns 1.5.
        return (waitNanos - waitedBefore) / 1e9;
    }

    /// Waits for a mod's queue to drain to the limit. Returns false when the queue stops shrinking
    /// for longer than the stall time, when it cannot be read, or when the wait is interrupted.
    private boolean waitFor(Count queued, int limit, String mod) {
        try {
            var count = queued.get();
            // No timing or sleeping when the queue is already within the limit.
            if (count <= limit) return true;
            var start = System.nanoTime();
            var progress = start;
            var lowest = count;
            while (count > limit) {
                // Polls every 5 ms, so the stall check is accurate to about one poll.
                Thread.sleep(5);
                count = queued.get();
                var now = System.nanoTime();
                // Only a new lowest count resets the stall clock; a queue that rises and falls
                // back without going below its earlier low still counts as stalled.
                if (count < lowest) {
                    lowest = count;
                    progress = now;
                } else if (now - progress > stallNanos) {
                    LOGGER.warn("[PreGen] {} stopped taking chunks ({} queued for a minute); "
                            + "not sending it more this run", mod, count);
                    // Time spent before a stall still counts toward the run's total wait.
                    waitNanos += now - start;
                    return false;
                }
            }
            waitNanos += System.nanoTime() - start;
            return true;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can see it; the mod is then stopped for
            // the run as after a stall.
            Thread.currentThread().interrupt();
            return false;
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.warn("[PreGen] Could not read {}'s queue; not sending it more this run", mod, e);
            return false;
        }
    }

    /// Looks up a class through this mod's class loader without initializing it.
    private static Class<?> type(String name) throws ClassNotFoundException {
        // Passing false keeps the mod's static initializers from running just because it was
        // looked up.
        return Class.forName(name, false, LodExport.class.getClassLoader());
    }

    /// A mod's pending-work count.
    private interface Count {
        /**
         * A failing reflective call is thrown on; waitFor treats it as a stopped mod.
         */
        int get() throws ReflectiveOperationException;
    }

    private static final class Voxy {
        private final Method instance;
        private final Method ingestEnabled;
        private final Method ingestService;
        private final Method taskCount;
        private final Method identifierOf;
        private final Method rawIngest;

        private Voxy(Method instance, Method ingestEnabled, Method ingestService,
                Method taskCount, Method identifierOf, Method rawIngest) {
            this.instance = instance;
            this.ingestEnabled = ingestEnabled;
            this.ingestService = ingestService;
            this.taskCount = taskCount;
            this.identifierOf = identifierOf;
            this.rawIngest = rawIngest;
        }

        /// Resolves Voxy's ingest entry points, or returns null when it is absent or its internals
        /// have changed.
        static Voxy find() {
            try {
                var common = type("me.cortex.voxy.commonImpl.VoxyCommon");
                var instance = type("me.cortex.voxy.commonImpl.VoxyInstance");
                var service = type("me.cortex.voxy.common.world.service.VoxelIngestService");
                var identifier = type("me.cortex.voxy.commonImpl.WorldIdentifier");
                return new Voxy(
                        common.getMethod("getInstance"),
                        instance.getMethod("isIngestEnabled", identifier),
                        instance.getMethod("getIngestService"),
                        service.getMethod("getTaskCount"),
                        identifier.getMethod("of", class_1937.class),
                        service.getMethod("rawIngest", identifier, class_2826.class,
                                int.class, int.class, int.class, class_2804.class, class_2804.class));
            } catch (ClassNotFoundException _) {
                // Voxy is not installed; this is the normal case and is not logged.
                return null;
            } catch (ReflectiveOperationException | LinkageError e) {
                LOGGER.warn("[PreGen] Voxy is loaded but its ingest calls changed;"
                    + " generated chunks are not sent to it", e);
                return null;
            }
        }

        /// Whether Voxy is running and ingesting is enabled for the level.
        boolean ready(class_1937 level) {
            try {
                // Static method, hence the null receiver.
                var voxy = instance.invoke(null);
                var identifier = identifierOf.invoke(null, level);
                // A null instance or identifier counts as not ready, as does any failure below.
                return voxy != null && identifier != null
                        && (Boolean) ingestEnabled.invoke(voxy, identifier);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return false;
            }
        }

        int queued() throws ReflectiveOperationException {
            var voxy = instance.invoke(null);
            // No instance means nothing queued, so waitFor returns at once.
            return voxy == null ? 0 : (int) taskCount.invoke(ingestService.invoke(voxy));
        }

        boolean ingest(class_1937 level, class_2839 chunk, class_3562 blockLight, class_3562 skyLight) {
            try {
                var identifier = identifierOf.invoke(null, level);
                var sections = chunk.method_12006();
                var pos = chunk.method_12004();
                // Each section is sent on its own; a failure partway leaves the earlier sections
                // already ingested.
                for (var i = 0; i < sections.length; i++) {
                    var section = sections[i];
                    if (section.method_38292()) continue;
                    var y = chunk.method_31604(i);
                    // Built from the same y passed to rawIngest, so the light arrays and the
                    // blocks refer to one section.
                    var at = class_4076.method_18676(Mc.x(pos), y, Mc.z(pos));
                    rawIngest.invoke(null, identifier, section, Mc.x(pos), y, Mc.z(pos),
                            blockLight.method_15544(at), skyLight.method_15544(at));
                }
                return true;
            } catch (ReflectiveOperationException | RuntimeException e) {
                LOGGER.warn("[PreGen] Sending a chunk to Voxy failed;"
                    + " not sending it more this run", e);
                return false;
            }
        }
    }

    private static final class DistantHorizons {
        private final Field worldProxy;
        private final Field terrainRepo;
        private final Method worldLoaded;
        private final Method levels;
        private final Method wrappedObject;
        private final Method overwrite;
        private final Field resultSuccess;
        private final Field resultMessage;
        private final Method queuedCount;
        private final Object updateManager;

        private DistantHorizons(Class<?> delayed, Class<?> proxy, Class<?> unsafe, Class<?> repo,
                Class<?> levelType, Class<?> result, Method queuedCount, Object updateManager)
                throws ReflectiveOperationException {
            worldProxy = delayed.getField("worldProxy");
            terrainRepo = delayed.getField("terrainRepo");
            worldLoaded = proxy.getMethod("worldLoaded");
            levels = proxy.getMethod("getAllLoadedLevelWrappers");
            wrappedObject = unsafe.getMethod("getWrappedMcObject");
            overwrite = repo.getMethod("overwriteChunkDataAsync", levelType, Object[].class);
            resultSuccess = result.getField("success");
            resultMessage = result.getField("message");
            this.queuedCount = queuedCount;
            this.updateManager = updateManager;
        }

        /// Resolves the terrain-data repo and world proxy, or returns null when DH is absent or
        /// its API has changed. The update queue is read best-effort; without it chunks are sent
        /// without waiting.
        static DistantHorizons find() {
            try {
                // Only the absence of DhApi$Delayed or the API types below marks DH as missing;
                // the queue lookup may fail on its own without disabling the export.
                var delayed = type("com.seibel.distanthorizons.api.DhApi$Delayed");
                Method queuedCount = null;
                Object updateManager = null;
                try {
                    // DH's update queue depth, read from its internal API.
                    var shared = type("com.seibel.distanthorizons.core.api.internal.SharedApi");
                    updateManager = shared.getField("WORLD_CHUNK_UPDATE_MANAGER").get(null);
                    queuedCount = updateManager.getClass().getMethod("getTotalQueuedCount");
                } catch (ReflectiveOperationException | LinkageError _) {
                    LOGGER.warn("[PreGen] Distant Horizons' update queue is not readable;"
                        + " chunks are sent without waiting for it");
                }
                return new DistantHorizons(delayed,
                        type("com.seibel.distanthorizons.api.interfaces.world.IDhApiWorldProxy"),
                        type("com.seibel.distanthorizons.api.interfaces.IDhApiUnsafeWrapper"),
                        type("com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataRepo"),
                        type("com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper"),
                        type("com.seibel.distanthorizons.api.objects.DhApiResult"),
                        queuedCount, updateManager);
            } catch (ClassNotFoundException _) {
                // Any of the API types missing is treated as DH not being installed, without a
                // warning.
                return null;
            } catch (ReflectiveOperationException | LinkageError e) {
                LOGGER.warn("[PreGen] Distant Horizons is loaded but its API changed;"
                    + " generated chunks are not sent to it", e);
                return null;
            }
        }

        /// The DH level wrapper for this server level, or null when no DH world is loaded or no
        /// loaded wrapper belongs to the level.
        Object levelFor(class_3218 level) {
            try {
                var proxy = worldProxy.get(null);
                // DH installed without a loaded world yields no wrapper, so this call exports
                // nothing to it.
                if (proxy == null || !(boolean) worldLoaded.invoke(proxy)) return null;
                for (var wrapper : (Iterable<?>) levels.invoke(proxy)) {
                    // Identity comparison: the wrapper must hold this exact level object.
                    if (wrappedObject.invoke(wrapper) == level) return wrapper;
                }
                return null;
            } catch (ReflectiveOperationException | RuntimeException _) {
                return null;
            }
        }

        int queued() throws ReflectiveOperationException {
            // Without a readable queue this is always 0, so waitFor never waits for DH.
            return queuedCount == null ? 0 : (int) queuedCount.invoke(updateManager);
        }

        boolean overwrite(Object dhLevel, class_2839 chunk, class_3218 level) {
            try {
                // The chunk and level go in one Object[] because the repo method takes them as its
                // array parameter.
                var result = overwrite.invoke(terrainRepo.get(null), dhLevel, new Object[]{chunk, level});
                // A result with success false is a refusal; it stops DH for the run just like an
                // exception.
                if ((boolean) resultSuccess.get(result)) return true;
                LOGGER.warn("[PreGen] Distant Horizons refused a chunk ({});"
                    + " not sending it more this run", resultMessage.get(result));
            } catch (ReflectiveOperationException | RuntimeException e) {
                LOGGER.warn("[PreGen] Sending a chunk to Distant Horizons failed;"
                    + " not sending it more this run", e);
            }
            return false;
        }
    }
}
