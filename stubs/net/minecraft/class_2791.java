// Stand-in for Minecraft 26.1's ChunkAccess; only members this project calls.
package net.minecraft;

import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/// Sections, biomes, heightmaps (kept current by every block set), block entities as NBT,
/// positions marked for post-processing and the lit flag.
public abstract class class_2791 implements class_5539, class_4543.class_4544 {
    private final class_1923 pos;
    private final class_5539 heights;
    private final class_2826[] sections;
    private final Map<class_2902.class_2903, class_2902> heightmaps = new EnumMap<>(class_2902.class_2903.class);
    private final Map<class_2338, class_2487> blockEntities = new LinkedHashMap<>();
    private final LongLinkedOpenHashSet postProcessing = new LongLinkedOpenHashSet();
    private volatile boolean lightOn;
    final class_6880<class_1959>[] noiseBiomes;

    /// sections: one per section of heights (null entries are all air), or null for all air.
    protected class_2791(class_1923 pos, class_5539 heights, class_2826[] sections) {
        this.pos = pos;
        this.heights = heights;
        this.sections = new class_2826[heights.method_32890()];
        for (int i = 0; i < this.sections.length; i++) {
            this.sections[i] = sections != null && sections[i] != null ? sections[i] : new class_2826();
        }
        for (class_2902.class_2903 type : class_2902.class_2903.values()) heightmaps.put(type, new class_2902(this, type));
        @SuppressWarnings("unchecked") var quarts = (class_6880<class_1959>[]) new class_6880[this.sections.length * 64];
        this.noiseBiomes = quarts;
    }

    public abstract class_2806 method_12009();

    @Override public int method_31605() { return heights.method_31605(); }

    @Override public int method_31607() { return heights.method_31607(); }

    public class_1923 method_12004() { return pos; }

    public class_2826[] method_12006() { return sections; }

    public class_2826 method_38259(int index) { return sections[index]; }

    private int quart(int x, int y, int z) { return Math.clamp(y - (method_31607() >> 2), 0, noiseBiomes.length / 16 - 1) << 4 | (z & 3) << 2 | (x & 3); }

    @Override public class_6880<class_1959> method_16359(int x, int y, int z) { return noiseBiomes[quart(x, y, z)]; }

    public void setNoiseBiome(int x, int y, int z, class_6880<class_1959> biome) { noiseBiomes[quart(x, y, z)] = biome; }

    public class_2680 method_8320(class_2338 pos) {
        int index = method_31602(pos.method_10264());
        // Outside the height this stub gives plain air, where the game's ProtoChunk gives void
        // air.
        if (index < 0 || index >= sections.length) return class_2246.field_10124.method_9564();
        return sections[index].method_12254(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15);
    }

    /// Returns the previous state (air outside the height, where nothing is set); flags are unused.
    /// Heightmaps follow; block entity NBT goes when the new state has none.
    public class_2680 method_12010(class_2338 pos, class_2680 state, int flags) {
        int index = method_31602(pos.method_10264());
        // The previous state reported outside the height is plain air here, where the game's
        // ProtoChunk reports void air.
        if (index < 0 || index >= sections.length) return class_2246.field_10124.method_9564();
        int x = pos.method_10263() & 15, y = pos.method_10264(), z = pos.method_10260() & 15;
        class_2680 old = sections[index].method_16675(x, y & 15, z, state);
        if (old == state) return old;
        for (class_2902 map : heightmaps.values()) map.method_12597(x, y, z, state);
        if (!state.method_31709()) blockEntities.remove(pos);
        return old;
    }

    public class_2680 method_66480(class_2338 pos, class_2680 state) { return method_12010(pos, state, 3); }

    public Collection<Map.Entry<class_2902.class_2903, class_2902>> method_12011() { return heightmaps.entrySet(); }

    public class_2902 method_12032(class_2902.class_2903 type) { return heightmaps.get(type); }

    public int method_12005(class_2902.class_2903 type, int x, int z) { return heightmaps.get(type).method_12603(x & 15, z & 15) - 1; }

    public void method_12042(class_2487 tag) {
        blockEntities.put(new class_2338(tag.method_68083("x", 0), tag.method_68083("y", 0), tag.method_68083("z", 0)), tag);
    }

    public class_2487 method_12024(class_2338 pos) { return blockEntities.get(pos); }

    public Map<class_2338, class_2487> method_12316() { return blockEntities; }

    public void method_12039(class_2338 pos) { postProcessing.add(pos.method_10063()); }

    public boolean method_12038() { return lightOn; }

    public void method_12020(boolean lightOn) { this.lightOn = lightOn; }
}
