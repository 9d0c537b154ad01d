/*
 * Keeps one map from packed column to int level per class_6953 router, held in a weak-keyed map;
 * threads read and write it through the synchronized methods.
 */
package com.example.pregen.terrain;

import com.google.common.collect.MapMaker;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.Map;

import net.minecraft.class_6953;

/**
 * Preliminary surface levels by column, shared by every noise chunk of one noise router: the
 * level of a column depends only on the router and the column.
 */
public final class SharedSurfaceLevels {
    public static volatile boolean enabled = true;

    private static final Map<class_6953, SharedSurfaceLevels> BY_ROUTER = new MapMaker().weakKeys().makeMap();
    /** The store starts over when it holds this many columns. */
    private static final int MAX_COLUMNS = 1 << 16;

    private final Long2IntOpenHashMap levels = new Long2IntOpenHashMap();

    public static SharedSurfaceLevels of(class_6953 router) {
        return BY_ROUTER.computeIfAbsent(router, _ -> new SharedSurfaceLevels());
    }

    /** The level remembered for the packed column, or null. */
    public synchronized Integer known(long column) {
        // containsKey is checked first because get on a missing key returns the map's default
        // value instead of null, which could not be told apart from a stored level.
        return levels.containsKey(column) ? levels.get(column) : null;
    }

    public synchronized void remember(long column, int level) {
        // At the cap the whole map is cleared instead of one entry being evicted, so once 65536
        // columns are held, every lookup misses until the map fills again.
        if (levels.size() >= MAX_COLUMNS) levels.clear();
        levels.put(column, level);
    }
}
