package com.example.pregen.terrain;

import net.minecraft.class_2680;
import net.minecraft.class_6910;

/**
 * air queries on an aquifer, used by the fill engine to prove that a position stays air.
 */
public interface AquiferAirProof {
    /** whether the box from (minX, minY, minZ), width wide in x and z and height tall, stays air at a non-positive density. */
    boolean pregen$airAtNonPositiveDensity(int minX, int minY, int minZ, int width, int height);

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
