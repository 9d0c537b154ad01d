// Stand-in for Minecraft 26.1's PalettedContainer; only members this project calls.
// Holds each entry's id in the id mapper; the codec writes a palette and an index per entry.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class class_2841<T> implements class_7522<T> {
    private final class_2359<T> ids;
    private final short[] data = new short[4096];

    /// strategy: only class_6563.field_34569 (16x16x16) exists here.
    public class_2841(class_2359<T> ids, T fill, class_6563 strategy) {
        this.ids = ids;
        Arrays.fill(data, id(fill));
    }

    private short id(T value) {
        int id = ids.method_10206(value);
        if (id < 0 || id > Short.MAX_VALUE) throw new IllegalArgumentException("No id for " + value);
        return (short) id;
    }

    public T method_12321(int x, int y, int z) { return ids.method_10200(data[y << 8 | z << 4 | x]); }

    public T method_16678(int x, int y, int z, T value) {
        int i = y << 8 | z << 4 | x;
        T old = ids.method_10200(data[i]);
        data[i] = id(value);
        return old;
    }

    /**
     * Tests only the states actually stored; Minecraft tests the palette, which can still hold
     * entries no longer placed.
     */
    public boolean method_19526(Predicate<T> test) {
        boolean[] seen = new boolean[ids.method_10204()];
        for (short id : data) {
            if (!seen[id] && test.test(ids.method_10200(id))) return true;
            seen[id] = true;
        }
        return false;
    }

    /// {palette: [entries], data: byte[4096] indices}, data left out for one entry; no palette decodes as fill.
    public static <T> Codec<class_2841<T>> method_44343(class_2359<T> ids, Codec<T> entryCodec, class_6563 strategy, T fill) {
        // Minecraft packs the indices into a long array at the fewest bits per entry and allows
        // over 256 entries; here each index takes one byte.
        return Codec.of(container -> {
            Map<Integer, Integer> index = new LinkedHashMap<>();
            for (int id : container.data) index.putIfAbsent(id, index.size());
            List<Object> palette = new ArrayList<>();
            for (int id : index.keySet()) palette.add(entryCodec.encode(ids.method_10200(id)));
            if (palette.size() > 256) throw new IllegalArgumentException("Over 256 entries");
            byte[] indices = new byte[4096];
            for (int i = 0; i < 4096; i++) indices[i] = (byte) (int) index.get((int) container.data[i]);
            Map<String, Object> out = new HashMap<>(Map.of("palette", palette));
            if (palette.size() > 1) out.put("data", indices);
            return out;
        }, plain -> {
            Map<?, ?> map = (Map<?, ?>) plain;
            List<?> palette = (List<?>) map.get("palette");
            if (palette == null) return new class_2841<>(ids, fill, strategy);
            List<T> entries = new ArrayList<>();
            for (Object entry : palette) entries.add(entryCodec.decode(entry));
            class_2841<T> container = new class_2841<>(ids, entries.getFirst(), strategy);
            if (entries.size() == 1) return container;
            byte[] indices = (byte[]) map.get("data");
            for (int i = 0; i < 4096; i++) container.data[i] = container.id(entries.get(indices[i] & 255));
            return container;
        });
    }

    public static final class class_6563 {
        public static final class_6563 field_34569 = new class_6563();
    }
}
