/*
 * Decides for each terrain shortcut whether it may run, by checking that none of the mod ids
 * listed for its stage is a key of PreGenMod.mods. Any single listed id refuses the shortcut. The
 * three noise shortcuts share one list, so they are always allowed or refused together.
 */
package com.example.pregen;

import java.util.List;

/**
 * Whether each terrain shortcut may run: refused while a loaded mod that rewrites the same stage of
 * world generation is present. The ids below are the set this build checks.
 */
public final class WorldgenCompat {
    /** Surface rules and biome placement. */
    private static final List<String> SURFACE = List.of("terrablender", "biolith", "c2me");
    /** Ore and feature placement. */
    private static final List<String> ORES = List.of("c2me");
    /** The noise chunk, its density-function wiring and cell filling, and the aquifer. */
    private static final List<String> NOISE = List.of("c2me", "noisium");

    private WorldgenCompat() {}

    public static boolean surfaceShortcutsAllowed() { return noneLoaded(SURFACE); }

    public static boolean oreHeightsAllowed() { return noneLoaded(ORES); }

    public static boolean noiseChunkWrapAllowed() { return noneLoaded(NOISE); }

    public static boolean fastNoiseFillAllowed() { return noneLoaded(NOISE); }

    public static boolean aquiferOptimizationAllowed() { return noneLoaded(NOISE); }

    private static boolean noneLoaded(List<String> ids) {
        // Read on every call, so the answer follows whatever PreGenMod.mods holds at that moment.
        var loaded = PreGenMod.mods;
        return ids.stream().noneMatch(loaded::containsKey);
    }
}
