// Stand-in for Minecraft 26.1's NoiseBasedChunkGenerator; no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import java.util.Map;
import java.util.SplittableRandom;

/// Deterministic: ground height from the seed and x, z; stone, water up to the sea, a grass top on
/// land, a few oak trees whose leaves may reach into neighbour chunks. Leaves go only into air and
/// trunks into air or leaves, so the order in which chunks are decorated doesn't matter.
public class class_3754 extends class_2794 {
    static final int SEA_LEVEL = 63;
    private final String settings;
    private final int seaLevel;

    /// settings: the noise settings id, e.g. "minecraft:overworld".
    public class_3754(class_1966 biomeSource, String settings) {
        super(biomeSource);
        this.settings = settings;
        // Only the nether id gets 32 here, and every other id, the end included, gets 63;
        // Minecraft reads the sea level from the noise settings instead.
        this.seaLevel = settings.equals("minecraft:nether") ? 32 : SEA_LEVEL;
    }

    @Override protected Object settings() { return Map.of("type", "minecraft:noise", "settings", settings); }

    int ground(int x, int z, class_5539 heights, class_7138 random) {
        int y = seaLevel + (int) Math.round(14 * random.method_42371().continentalness(x, z));
        return Math.max(heights.method_31607() + 1, Math.min(y, heights.method_31600() - 12));
    }

    @Override
    public int method_16397(int x, int z, class_2902.class_2903 type, class_5539 heights, class_7138 random) {
        int ground = ground(x, z, heights, random);
        boolean water = ground < seaLevel - 1 && type.method_16402().test(class_2246.field_10382.method_9564());
        return water ? seaLevel : ground + 1;
    }

    @Override
    public void method_12088(class_7138 random, class_2791 chunk) {
        var pos = new class_2338.class_2339();
        int minX = chunk.method_12004().method_8326(), minZ = chunk.method_12004().method_8328();
        for (int x = minX; x < minX + 16; x++)
            for (int z = minZ; z < minZ + 16; z++) {
                int ground = ground(x, z, chunk, random);
                chunk.method_12010(pos.method_10103(x, chunk.method_31607(), z), class_2246.field_9987.method_9564(), 0);
                for (int y = chunk.method_31607() + 1; y <= ground; y++) chunk.method_12010(pos.method_10103(x, y, z), class_2246.field_10340.method_9564(), 0);
                for (int y = ground + 1; y < seaLevel; y++) chunk.method_12010(pos.method_10103(x, y, z), class_2246.field_10382.method_9564(), 0);
            }
    }

    @Override
    public void method_12110(class_3233 region, class_7138 random, class_2791 chunk) {
        var pos = new class_2338.class_2339();
        int minX = chunk.method_12004().method_8326(), minZ = chunk.method_12004().method_8328();
        for (int x = minX; x < minX + 16; x++)
            for (int z = minZ; z < minZ + 16; z++) {
                int ground = ground(x, z, chunk, random);
                for (int y = ground - 2; y < ground; y++) chunk.method_12010(pos.method_10103(x, y, z), class_2246.field_10566.method_9564(), 0);
                var top = ground >= seaLevel - 1 ? class_2246.field_10219 : class_2246.field_10566;
                chunk.method_12010(pos.method_10103(x, ground, z), top.method_9564(), 0);
            }
    }

    @Override
    public void method_12102(class_3233 region, class_2791 chunk) {
        var level = region.method_8410();
        var random = level.method_14178().method_41248();
        var pos = chunk.method_12004();
        var rng = new SplittableRandom(region.method_8412() ^ pos.method_8324() * 0x9E3779B97F4A7C15L);
        for (int tree = rng.nextInt(3); tree > 0; tree--) {
            int x = pos.method_8326() + rng.nextInt(16), z = pos.method_8328() + rng.nextInt(16), height = 4 + rng.nextInt(3);
            int ground = ground(x, z, chunk, random);
            if (ground < seaLevel) continue;
            var leaves = class_2246.field_10503.method_9564();
            var log = class_2246.field_10431.method_9564();
            for (int y = ground + height - 2; y <= ground + height + 1; y++) {
                int r = y > ground + height - 1 ? 1 : 2;
                for (int dx = -r; dx <= r; dx++)
                    for (int dz = -r; dz <= r; dz++) {
                        var at = new class_2338(x + dx, y, z + dz);
                        if (region.method_8320(at).method_26215()) region.method_8652(at, leaves, 3);
                    }
            }
            for (int y = ground + 1; y <= ground + height; y++) {
                var at = new class_2338(x, y, z);
                var was = region.method_8320(at);
                if (was.method_26215() || was == leaves) region.method_8652(at, log, 3);
            }
        }
    }
}
