/*
 * OFF is the plain base: it reads straight from the chunk and keeps nothing, and its emptyBefore
 * is always false. create returns a Column, which holds one state per height slot for the current
 * x, z, fills slots lazily from method_8320, and clears all slots when a position in another
 * column arrives. Callers ask emptyBefore before writing and call written afterward, so the
 * written slot is read fresh next time.
 */
package com.example.pregen.terrain;

import java.util.Arrays;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;

/**
 * The states of the column a surface block column works on, each read from the chunk once; a write
 * drops its position's state, and moving to another column drops them all.
 */
public class SurfaceColumnCache {
    public static volatile boolean enabled = true;

    /** Caches nothing. */
    public static final SurfaceColumnCache OFF = new SurfaceColumnCache();

    private SurfaceColumnCache() {}

    public static SurfaceColumnCache create(class_2791 chunk) {
        return new Column(chunk);
    }

    public class_2680 get(class_2791 chunk, class_2338 pos) {
        return chunk.method_8320(pos);
    }

    /** Whether {@code pos} holds air, asked before a write; OFF keeps nothing and says false. */
    public boolean emptyBefore(class_2338 pos) {
        return false;
    }

    public void written(class_2338 pos, boolean wasEmpty) {}

    private static final class Column extends SurfaceColumnCache {
        private final class_2791 chunk;
        private final int minY;
        private final class_2680[] states;
        private int x, z;
        private boolean any;

        Column(class_2791 chunk) {
            this.chunk = chunk;
            this.minY = chunk.method_31607();
            // One slot per level of the chunk's height, at index y - minY.
            this.states = new class_2680[chunk.method_31605()];
        }

        /** The slot of pos, -1 outside the chunk's height. */
        private int slot(class_2338 pos) {
            int i = pos.method_10264() - minY;
            if (i < 0 || i >= states.length) return -1;
            // any is false until the first slot call, so the first position always clears and sets
            // x, z, even when it is at 0, 0.
            if (!any || pos.method_10263() != x || pos.method_10260() != z) {
                Arrays.fill(states, null);
                x = pos.method_10263();
                z = pos.method_10260();
                any = true;
            }
            return i;
        }

        @Override
        public class_2680 get(class_2791 chunk, class_2338 pos) {
            // A different chunk object bypasses the slots, so one chunk's states never answer for
            // another.
            int i = chunk == this.chunk ? slot(pos) : -1;
            if (i < 0) return chunk.method_8320(pos);
            if (states[i] == null) states[i] = chunk.method_8320(pos);
            return states[i];
        }

        @Override
        public boolean emptyBefore(class_2338 pos) {
            // The state is read through the slots, so it is cached here and then dropped by the
            // written call that follows the write.
            return get(chunk, pos).method_26215();
        }

        @Override
        public void written(class_2338 pos, boolean wasEmpty) {
            int i = slot(pos);
            // A slot call for a position in another column clears every slot first; a y outside
            // the chunk's height gives -1 and leaves the slots as they are.
            if (i >= 0) states[i] = null;
        }
    }
}
