// Stand-in for Minecraft 26.1's Climate; no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

public final class class_6544 {
    private class_6544() {}

    /// Climate sampler. Here one value per block column, from the seed and x, z only: the
    /// continentalness in -1..1 that the stand-in generator's height and biomes follow.
    public static final class class_6552 {
        private final double phaseX, phaseZ, phaseDiagonal;

        class_6552(long seed) {
            var random = new java.util.Random(seed);
            phaseX = random.nextDouble() * 6.3;
            phaseZ = random.nextDouble() * 6.3;
            phaseDiagonal = random.nextDouble() * 6.3;
        }

        double continentalness(int x, int z) {
            return 0.6 * Math.sin(x / 37.0 + phaseX) * Math.cos(z / 41.0 + phaseZ) + 0.4 * Math.sin((x + z) / 23.0 + phaseDiagonal);
        }
    }
}
