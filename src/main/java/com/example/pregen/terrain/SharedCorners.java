/*
 * Shares per-column function buffers between the chunks that fill the same edge column. The first
 * fill for a function computes into the caller's buffer and stores a copy; later calls with a
 * buffer of the same length that need no more exact levels copy from it instead. There is one
 * instance per class_7138 in a weak-keyed map. Columns sit in an insertion-ordered map capped at
 * MAX_COLUMNS. Each fill call counts toward functions × sharers, and when that count is reached
 * the column is removed.
 */
package com.example.pregen.terrain;

import com.google.common.collect.MapMaker;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_7138;

/** Edge corner columns, computed once and copied to the other chunks sharing them, per noise config. */
public final class SharedCorners {
    private static final Map<class_7138, SharedCorners> BY_CONFIG = new MapMaker().weakKeys().makeMap();
    /** Columns whose sharers never all come (beyond the run's edge) go oldest first. */
    private static final int MAX_COLUMNS = 1 << 14;

    private final Map<Long, Column> columns = new LinkedHashMap<>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Column> eldest) {
            return size() > MAX_COLUMNS;
        }
    };

    private static final class Column {
        final double[][] values;
        final int[] levels; // exact levels stored per function
        final int fills;
        int done;

        Column(int functions, int sharers) {
            values = new double[functions][];
            levels = new int[functions];
            // For example, 3 functions and 4 sharers give 12, so the column goes after the twelfth
            // fill call, whether that call copied or computed.
            fills = functions * sharers;
        }
    }

    public static SharedCorners of(class_7138 noiseConfig) {
        return BY_CONFIG.computeIfAbsent(noiseConfig, _ -> new SharedCorners());
    }

    /**
     * Fills {@code buffer} of one function at edge column x, z with n exact levels, NaN after: copied
     * when stored with at least n, else {@code compute} fills it and it is stored. The column is let
     * go once each of its {@code sharers} chunks filled every function.
     */
    public void fill(int x, int z, int function, int functions, int sharers,
                     double[] buffer, int n, Runnable compute) {
        // x goes in the high 32 bits and z in the low 32. The mask stops a negative z from
        // sign-extending over x; without it, z = -1 would set all 64 bits whatever x is.
        long key = (long) x << 32 | (z & 0xffffffffL);
        Column column;
        synchronized (columns) {
            // The column's sizes come from the first caller; later calls passing other functions
            // or sharers values keep the first ones.
            column = columns.computeIfAbsent(key, _ -> new Column(functions, sharers));
        }
        // A function index at or past the stored count is computed without storing anything and
        // does not count toward done.
        if (function >= column.values.length) {
            compute.run();
            return;
        }
        boolean last;
        synchronized (column) {
            int exact = Math.min(n, buffer.length);
            double[] stored = column.values[function];
            // The stored buffer is reused only when its length matches and it holds at least as
            // many exact levels as asked. For example, stored with 5 and asked for 8 recomputes
            // and replaces the stored copy with one holding 8.
            if (stored != null && stored.length == buffer.length && column.levels[function] >= exact) {
                System.arraycopy(stored, 0, buffer, 0, exact);
                Arrays.fill(buffer, exact, buffer.length, Double.NaN);
            } else {
                compute.run();
                column.values[function] = buffer.clone();
                column.levels[function] = exact;
            }
            last = ++column.done == column.fills;
        }
        if (last) {
            synchronized (columns) {
                // remove(key, column) drops only this exact column, so a newer column put under
                // the same key after an eviction stays.
                columns.remove(key, column);
            }
        }
    }
}
