/*
 * Pairs ore-height state with the class_3233 region it belongs to; the Region interface lets a
 * region object hand back its OreHeights, or null where none apply.
 */
package com.example.pregen.terrain;

import net.minecraft.class_3233;

/** Ore-height state of one feature-step region inside a pregen grid. */
public final class OreHeights {
    public static volatile boolean enabled = true;

    /** The region it belongs to. */
    final class_3233 region;

    public OreHeights(class_3233 region) {
        this.region = region;
    }

    /** A world-gen region that may carry ore heights. */
    public interface Region {
        /** The region's ore heights, or null when they don't apply to it. */
        OreHeights pregen$oreHeights();
    }
}
