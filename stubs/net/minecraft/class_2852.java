// Stand-in for Minecraft 26.1's SerializedChunk (chunk NBT); only members this project calls.
// Keys: DataVersion, Status, xPos, zPos, yPos, sections (Y, block_states; light is put by others),
// Heightmaps, block_entities, isLightOn.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_2852 {
    private static final Codec<class_2841<class_2680>> STATES = class_2841.method_44343(class_2248.field_10651,
        class_2680.field_24734, class_2841.class_6563.field_34569, class_2246.field_10124.method_9564());

    private final class_2487 tag;

    private class_2852(class_2487 tag) { this.tag = tag; }

    /// Keeps a copy; null without xPos, zPos or Status or when block states of a section within
    /// the heights don't decode.
    public static class_2852 method_61794(class_5539 heights, class_5455 registries, class_2487 tag) {
        if (!tag.method_10545("xPos") || !tag.method_10545("zPos") || !tag.method_10545("Status")) return null;
        class_2499 list = tag.method_68569("sections");
        for (int i = 0; i < list.size(); i++) {
            class_2487 section = list.method_68582(i);
            int index = heights.method_31603(section.method_68562("Y", (byte) 0));
            if (index < 0 || index >= heights.method_32890() || !section.method_10545("block_states")) continue;
            if (STATES.parse(class_2509.field_11560, section.method_10580("block_states")).result().isEmpty()) return null;
        }
        return new class_2852(tag.method_10553());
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
            section.method_10567("Y", (byte) chunk.method_31604(i));
            section.method_10566("block_states", STATES.encodeStart(class_2509.field_11560, chunk.method_12006()[i].method_12265()).getOrThrow());
            sections.add(section);
        }
        tag.method_10566("sections", sections);
        class_2487 heightmaps = new class_2487();
        for (var entry : chunk.method_12011()) heightmaps.method_10564(entry.getKey().method_12605(), entry.getValue().method_12598());
        tag.method_10566("Heightmaps", heightmaps);
        class_2499 blockEntities = new class_2499();
        for (class_2487 entity : chunk.method_12316().values()) blockEntities.add(entity.method_10553());
        tag.method_10566("block_entities", blockEntities);
        tag.method_10556("isLightOn", chunk.method_12038());
        return method_61794(class_5539.method_39034(chunk.method_31607(), chunk.method_31605()), level.method_30349(), tag);
    }

    /**
     * Hands back the kept tag, so every key it held survives; Minecraft rebuilds the tag from its
     * parsed fields.
     */
    public class_2487 method_12410() { return tag.method_10553(); }
}
