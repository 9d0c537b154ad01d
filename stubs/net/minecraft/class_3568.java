// Stand-in for Minecraft 26.1's LevelLightEngine; no registry serves it. Only what this project calls.
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

public class class_3568 {
    protected final class_5539 field_27339;
    private final Layer[] layers = {new Layer(), new Layer()};
    private final boolean[] on;

    /// A layer that is off keeps nothing.
    public class_3568(class_2823 chunkSource, boolean hasBlockLight, boolean hasSkyLight) {
        field_27339 = chunkSource.method_16399();
        on = new boolean[] {hasBlockLight, hasSkyLight};
    }

    public class_3562 method_15562(class_1944 layer) { return layers[layer == class_1944.field_9282 ? 0 : 1]; }

    public void method_15558(class_1944 layer, class_4076 pos, class_2804 data) {
        int i = layer == class_1944.field_9282 ? 0 : 1;
        // Data is stored at once here, while Minecraft's light engine only queues section data and
        // applies it during its next light update.
        if (on[i]) layers[i].put(pos, data);
    }

    // Section status, data retention and enabling steer light propagation, which this engine
    // doesn't do: it only keeps the nibbles it is given.
    public void method_15551(class_4076 pos, boolean isEmpty) {}

    public void method_20601(class_1923 pos, boolean retain) {}

    public void method_15512(class_1923 pos, boolean enable) {}

    public int method_31929() { return field_27339.method_32891() - 1; }

    /// One layer's nibbles by section.
    private static final class Layer implements class_3562 {
        private final Long2ObjectMap<class_2804> sections = Long2ObjectMaps.synchronize(new Long2ObjectOpenHashMap<>());

        @Override public class_2804 method_15544(class_4076 pos) { return sections.get(pos.method_18694()); }

        void put(class_4076 pos, class_2804 data) {
            if (data == null) sections.remove(pos.method_18694());
            else sections.put(pos.method_18694(), data);
        }
    }
}
