// Stand-in for Minecraft 26.1's LevelChunkSection (16x16x16 block states and the biomes); only members this project calls.
package net.minecraft;

public class class_2826 {
    private final class_2841<class_2680> states;
    private final class_7522<class_6880<class_1959>> biomes;

    public class_2826(class_2841<class_2680> states, class_7522<class_6880<class_1959>> biomes) {
        this.states = states;
        this.biomes = biomes;
    }

    /// All air, with no biomes: a stand-in chunk keeps its biomes itself (class_2791).
    public class_2826() { this(new class_2841<>(class_2248.field_10651, class_2246.field_10124.method_9564(), class_2841.class_6563.field_34569), null); }

    /// All air, every biome the registry's minecraft:plains.
    public class_2826(class_2378<class_1959> registry) {
        this(new class_2826().states, plains(registry.method_46747(class_5321.method_29179(class_7924.field_41236, class_2960.method_60654("plains")))));
    }

    private static class_2841<class_6880<class_1959>> plains(class_6880<class_1959> plains) {
        var ids = new class_2361<class_6880<class_1959>>();
        ids.method_10205(plains);
        return new class_2841<>(ids, plains, class_2841.class_6563.field_34569);
    }

    public class_2841<class_2680> method_12265() { return states; }

    public class_7522<class_6880<class_1959>> method_38294() { return biomes; }

    public boolean method_38292() { return !states.method_19526(state -> !state.method_26215()); }

    public class_2680 method_12254(int x, int y, int z) { return states.method_12321(x, y, z); }

    /**
     * Only the block state changes here; Minecraft's section also keeps counts of non-air, ticking
     * and fluid blocks and guards the container against use from two threads.
     */
    public class_2680 method_16675(int x, int y, int z, class_2680 state) { return states.method_16678(x, y, z, state); }
}
