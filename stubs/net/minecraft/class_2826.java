// Stand-in for Minecraft 26.1's LevelChunkSection (16x16x16 block states); only members this project calls.
package net.minecraft;

public class class_2826 {
    private final class_2841<class_2680> states;

    public class_2826(class_2841<class_2680> states) { this.states = states; }

    public class_2826() { this(new class_2841<>(class_2248.field_10651, class_2246.field_10124.method_9564(), class_2841.class_6563.field_34569)); }

    public class_2841<class_2680> method_12265() { return states; }

    public boolean method_38292() { return !states.method_19526(state -> !state.method_26215()); }

    public class_2680 method_12254(int x, int y, int z) { return states.method_12321(x, y, z); }

    public class_2680 method_16675(int x, int y, int z, class_2680 state) { return states.method_16678(x, y, z, state); }
}
