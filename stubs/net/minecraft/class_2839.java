// Stand-in for Minecraft 26.1's ProtoChunk; only members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2839 extends class_2791 {
    private volatile class_2806 status = class_2806.EMPTY;
    /// Entities generation placed, as NBT; the stand-in generator places none.
    private final List<class_2487> entities = new ArrayList<>();

    /// upgrade, ticks, biomes and blending are unused here (the project passes class_2843.field_12950 and null).
    public class_2839(class_1923 pos, class_2843 upgrade, class_5539 heights, class_2378<class_1959> biomes, class_6749 blending) {
        this(pos, upgrade, null, new class_4296<>(), new class_4296<>(), heights, biomes, blending);
    }

    public class_2839(class_1923 pos, class_2843 upgrade, class_2826[] sections, class_4296<?> blockTicks,
            class_4296<?> fluidTicks, class_5539 heights, class_2378<class_1959> biomes, class_6749 blending) {
        super(pos, heights, sections);
    }

    @Override public class_2806 method_12009() { return status; }

    public void method_12308(class_2806 status) { this.status = status; }

    public List<class_2487> method_12295() { return entities; }
}
