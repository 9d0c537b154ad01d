// Stand-in for Distant Horizons' SharedApi; no reachable registry serves Distant Horizons. Only the members this project calls.
package com.seibel.distanthorizons.core.api.internal;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SharedApi {
    public static final UpdateManager WORLD_CHUNK_UPDATE_MANAGER = new UpdateManager();

    /// Takes chunk updates at once and records the chunk positions each level received.
    public static final class UpdateManager {
        public final Map<Object, Set<Long>> received = new ConcurrentHashMap<>();

        public int getTotalQueuedCount() { return 0; }

        public void update(Object level, long chunk) {
            received.computeIfAbsent(level, key -> ConcurrentHashMap.newKeySet()).add(chunk);
        }
    }
}
