// Stand-in for Minecraft 26.1's SerializedChunk (chunk NBT); only members this project calls.
// Keys: DataVersion, Status, xPos, zPos, yPos, sections (Y, block_states; light is put by others),
// biomes (palette of ids, data: a byte per quart), Heightmaps, block_entities, isLightOn.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public final class class_2852 {
    private static final Codec<class_2841<class_2680>> STATES = class_2841.method_44343(class_2248.field_10651,
        class_2680.field_24734, class_2841.class_6563.field_34569, class_2246.field_10124.method_9564());

    private final class_2487 tag;
    private final class_5539 heights;
    private final class_5455 registries;
    private final class_2826[] sections;

    private class_2852(class_2487 tag, class_5539 heights, class_5455 registries, class_2826[] sections) {
        this.tag = tag;
        this.heights = heights;
        this.registries = registries;
        this.sections = sections;
    }

    /// Keeps a copy; null without xPos, zPos or Status or when block states don't decode.
    /// Sections outside the heights are left out.
    public static class_2852 method_61794(class_5539 heights, class_5455 registries, class_2487 tag) {
        if (!tag.method_10545("xPos") || !tag.method_10545("zPos") || !tag.method_10545("Status")) return null;
        class_2826[] sections = new class_2826[heights.method_32890()];
        class_2499 list = tag.method_68569("sections");
        for (int i = 0; i < list.size(); i++) {
            class_2487 section = list.method_68582(i);
            int index = heights.method_31603(section.method_68562("Y", (byte) 0));
            if (index < 0 || index >= sections.length || !section.method_10545("block_states")) continue;
            var states = STATES.parse(class_2509.field_11560, section.method_10580("block_states")).result();
            if (states.isEmpty()) return null;
            sections[index] = new class_2826(states.get());
        }
        return new class_2852(tag.method_10553(), heights, registries, sections);
    }

    /// The chunk as NBT, without light.
    public static class_2852 method_61793(class_3218 level, class_2791 chunk) {
        class_2487 tag = new class_2487();
        class_1923 pos = chunk.method_12004();
        tag.method_10569("DataVersion", class_155.method_16673().method_37912().method_38494());
        tag.method_10569("xPos", pos.field_9181);
        tag.method_10569("zPos", pos.field_9180);
        tag.method_10569("yPos", chunk.method_32891());
        tag.method_10582("Status", chunk.method_12009().toString());
        class_2499 sections = new class_2499();
        for (int i = 0; i < chunk.method_12006().length; i++) {
            class_2487 section = new class_2487();
            int y = chunk.method_31604(i);
            section.method_10567("Y", (byte) y);
            section.method_10566("block_states", STATES.encodeStart(class_2509.field_11560, chunk.method_12006()[i].method_12265()).getOrThrow());
            sections.add(section);
        }
        tag.method_10566("sections", sections);
        if (!Arrays.asList(chunk.noiseBiomes).contains(null)) {
            List<String> palette = new ArrayList<>();
            byte[] data = new byte[chunk.noiseBiomes.length];
            for (int i = 0; i < data.length; i++) {
                String id = chunk.noiseBiomes[i].method_40230().orElseThrow().method_29177().toString();
                if (!palette.contains(id)) palette.add(id);
                data[i] = (byte) palette.indexOf(id);
            }
            tag.method_10566("biomes", class_2509.field_11560.create(Map.of("palette", palette, "data", data)));
        }
        class_2487 heightmaps = new class_2487();
        for (var entry : chunk.method_12011()) heightmaps.method_10564(entry.getKey().method_12605(), entry.getValue().method_12598());
        tag.method_10566("Heightmaps", heightmaps);
        class_2499 blockEntities = new class_2499();
        for (class_2487 entity : chunk.method_12316().values()) blockEntities.add(entity.method_10553());
        tag.method_10566("block_entities", blockEntities);
        tag.method_10556("isLightOn", chunk.method_12038());
        return method_61794(class_5539.method_39034(chunk.method_31607(), chunk.method_31605()), level.method_30349(), tag);
    }

    public class_1923 chunkPos() { return new class_1923(tag.method_68083("xPos", 0), tag.method_68083("zPos", 0)); }

    public class_2806 chunkStatus() { return class_2806.method_12168(tag.method_68564("Status", "")); }

    public class_2487 method_12410() { return tag.method_10553(); }

    /// A new proto chunk with this data; heightmaps missing or not fitting are recomputed.
    public class_2839 method_12395() {
        class_2826[] copy = new class_2826[sections.length];
        for (int i = 0; i < copy.length; i++) if (sections[i] != null) copy[i] = new class_2826(sections[i].method_12265().method_39957());
        class_2378<class_1959> biomes = registries.method_30530(class_7924.field_41236);
        class_2839 chunk = new class_2839(chunkPos(), class_2843.field_12950, copy, heights, biomes, null);
        chunk.method_12308(chunkStatus());
        class_2487 stored = tag.method_68568("biomes");
        byte[] data = stored.method_10547("data").orElse(new byte[0]);
        for (int i = 0; i < Math.min(data.length, chunk.noiseBiomes.length); i++) {
            String id = (String) ((class_2520.Value) stored.method_68569("palette").get(data[i])).value();
            chunk.noiseBiomes[i] = biomes.method_46747(class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(id)));
        }
        var missing = EnumSet.noneOf(class_2902.class_2903.class);
        for (class_2902.class_2903 type : class_2902.class_2903.values()) {
            try {
                chunk.method_12037(type, tag.method_68568("Heightmaps").method_10565(type.method_12605()).orElseThrow());
            } catch (RuntimeException absentOrBad) {
                missing.add(type);
            }
        }
        class_2902.method_16684(chunk, missing);
        class_2499 entities = tag.method_68569("block_entities");
        for (int i = 0; i < entities.size(); i++) chunk.method_12042(entities.method_68582(i).method_10553());
        chunk.method_12020(tag.method_68566("isLightOn", false));
        return chunk;
    }
}
