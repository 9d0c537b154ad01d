/*
 * Keeps per-thread state for a surface pass: begin puts a fresh Columns on the calling thread,
 * columnsOfThisStep reads it, and end removes it. Each begin needs an end on the same thread, or a
 * later pass there would still see the old columns. The rule source passed to begin is not read,
 * so the floor is always Integer.MIN_VALUE.
 */
package com.example.pregen.terrain;

import net.minecraft.class_6686;

/** The state of the surface pass running on this thread that its block columns read. */
public final class DeepSurface {
    private static final ThreadLocal<Columns> PASS = new ThreadLocal<>();

    private DeepSurface() {}

    /** The columns of one surface pass. */
    public static final class Columns {
        /**
         * Lowest y the columns are walked to; Integer.MIN_VALUE walks them to the bottom, as vanilla
         * does (this build derives no higher floor from the rules).
         */
        public final int floor;

        Columns(int floor) {
            this.floor = floor;
        }
    }

    /** A surface block column that can tell its pass's floor. */
    public interface FloorColumn {
        int pregen$floor();
    }

    public static void begin(class_6686.class_6708 ruleSource) {
        PASS.set(new Columns(Integer.MIN_VALUE));
    }

    public static void end() {
        // remove leaves no entry behind on threads that are reused.
        PASS.remove();
    }

    /** The columns of the pass running on this thread, or null. */
    public static Columns columnsOfThisStep() {
        return PASS.get();
    }
}
