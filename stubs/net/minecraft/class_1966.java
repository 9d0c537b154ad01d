// Stand-in for Minecraft 26.1's BiomeSource; no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

/// Biomes by the sampler's continentalness: ocean below the sea, a beach at its edge, plains,
/// then forest inland.
public class class_1966 {
    private final class_2378<class_1959> biomes;

    /// biomes: the registry holding minecraft:ocean, beach, plains and forest.
    public class_1966(class_2378<class_1959> biomes) { this.biomes = biomes; }

    public class_6880<class_1959> method_38109(int quartX, int quartY, int quartZ, class_6544.class_6552 sampler) {
        double c = sampler.continentalness(quartX << 2, quartZ << 2);
        String id = c < -0.04 ? "ocean" : c < 0.04 ? "beach" : c < 0.4 ? "plains" : "forest";
        return biomes.method_46747(class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(id)));
    }
}
