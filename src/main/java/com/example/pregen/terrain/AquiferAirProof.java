package com.example.pregen.terrain;

import net.minecraft.class_2680;
import net.minecraft.class_6910;

/**
 * air queries on an aquifer, used by the fill engine to prove that a position stays air.
 */
public interface AquiferAirProof {
    /** whether this aquifer leaves (x, y, z) as air at a non-positive density, given the extra arguments u and v. */
    boolean pregen$airAtNonPositiveDensity(int x, int y, int z, int u, int v);

    /** whether the aquifer's fluid decision depends on y only. */
    boolean pregen$fluidByYOnly();

    /** ends the current fill for this aquifer. */
    void pregen$endFill();

    /**
     * computes the aquifer's substance at the position the context is bound to. aquifers that keep no centers per
     * grid cell do not support this.
     */
    default class_2680 pregen$computeSubstance(class_6910.class_6912 context, double density) {
        // Aquifers that support this override it. Any other aquifer fails at once instead of
        // returning a guessed state.
        throw new UnsupportedOperationException("the aquifer of this Minecraft version keeps no centers per grid cell");
    }
}
