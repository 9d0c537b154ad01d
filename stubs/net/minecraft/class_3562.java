// Stand-in for Minecraft 26.1's LayerLightEventListener; no registry serves it. Only what this project calls.
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

public class class_3562 {
    private final Long2ObjectMap<class_2804> sections = Long2ObjectMaps.synchronize(new Long2ObjectOpenHashMap<>());

    public class_2804 method_15544(class_4076 pos) { return sections.get(pos.method_18694()); }

    void put(class_4076 pos, class_2804 data) {
        if (data == null) sections.remove(pos.method_18694());
        else sections.put(pos.method_18694(), data);
    }
}
