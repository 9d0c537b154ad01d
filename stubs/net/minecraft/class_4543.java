// Stand-in for Minecraft 26.1's BiomeManager (biome at a block position from noise biomes); no
// reachable registry serves Minecraft. Plain: the noise biome of the block's quart, without the
// seeded zoom jitter. Only the members this project calls.
package net.minecraft;

public class class_4543 implements com.example.pregen.mixin.BiomeManagerAccessor {
    private final class_4544 field_20640;
    private final long field_20641;

    public class_4543(class_4544 noiseBiomeSource, long biomeZoomSeed) {
        this.field_20640 = noiseBiomeSource;
        this.field_20641 = biomeZoomSeed;
    }

    public class_6880<class_1959> method_22393(class_2338 pos) {
        return field_20640.method_16359(pos.method_10263() >> 2, pos.method_10264() >> 2, pos.method_10260() >> 2);
    }

    /** The biome zoom seed of a world seed: the first 8 bytes of the seed's SHA-256. */
    public static long method_27984(long seed) {
        return com.google.common.hash.Hashing.sha256().hashLong(seed).asLong();
    }

    @Override
    public class_4544 pregen$getNoiseBiomeSource() { return field_20640; }

    @Override
    public long pregen$getBiomeZoomSeed() { return field_20641; }

    /** Biomes at quart (4-block) positions. */
    public interface class_4544 {
        class_6880<class_1959> method_16359(int quartX, int quartY, int quartZ);
    }
}
