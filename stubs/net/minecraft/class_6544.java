// Stand-in for Minecraft 26.1's Climate; no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

public final class class_6544 {
    private class_6544() {}

    /// Climate sampler. Here one value per block column, from the seed and x, z only: the
    /// continentalness in -1..1 that the stand-in generator's height and biomes follow.
    public static final class class_6552 {
        private final double a, b, c;

        class_6552(long seed) {
            var random = new java.util.Random(seed);
            a = random.nextDouble() * 6.3;
            b = random.nextDouble() * 6.3;
            c = random.nextDouble() * 6.3;
        }

        double continentalness(int x, int z) {
            return 0.6 * Math.sin(x / 37.0 + a) * Math.cos(z / 41.0 + b) + 0.4 * Math.sin((x + z) / 23.0 + c);
        }
    }
}
