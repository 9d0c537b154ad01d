package com.example.pregen.terrain;

import net.minecraft.class_6910;

/** The cell controls of a noise chunk that the noise-fill shortcuts use. */
public interface NoiseChunkCells {
    /** Selects the cell whose lowest corner is at cell y {@code y0} and cell z {@code z0}. */
    void pregen$selectCorners(int y0, int z0);

    /** True when no blender is used and the beardifier has no structure pieces. */
    boolean pregen$plain();

    /** Per-column limits on how many corner levels are filled exactly; null means every level. */
    void pregen$setExactLevels(int[] levels);

    /** Positions this chunk as the context for corner level {@code i}. */
    class_6910.class_6912 pregen$atCornerLevel(int i);
}
