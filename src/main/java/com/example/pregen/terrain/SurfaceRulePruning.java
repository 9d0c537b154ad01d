/*
 * Holds two interfaces that other code implements: BiomeTest answers a biome condition for a
 * class_6880 biome, and ContextBiomes hands out the SurfaceBiomes cache a context uses.
 */
package com.example.pregen.terrain;

import net.minecraft.class_1959;
import net.minecraft.class_6880;

/** What the surface-rule mixins expose so rules can be answered per biome. */
public final class SurfaceRulePruning {
    private SurfaceRulePruning() {}

    /** A surface-rule biome condition. */
    public interface BiomeTest {
        /** Whether the condition holds in {@code biome}. */
        boolean pregen$matches(class_6880<class_1959> biome);
    }

    /** A surface-rule context. */
    public interface ContextBiomes {
        /** The surface pass's biome cache the context reads, or null. */
        SurfaceBiomes pregen$getSurfaceBiomes();
    }
}
