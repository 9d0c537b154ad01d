// Stand-in for Minecraft 26.1's ChunkGenerator; no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import com.mojang.serialization.Codec;

/// Makes a level's terrain; the generation steps (class_9768) call the parts below.
public abstract class class_2794 {
    /// Writes a generator as its plain settings; generators are only made by the host here, so
    /// reading one back is refused.
    public static final Codec<class_2794> field_24746 = Codec.of(class_2794::settings, plain -> {
        // Decoding always throws in this stub; Minecraft's ChunkGenerator codec reads a generator
        // back by its type.
        throw new UnsupportedOperationException("Generators are made by the host, not read back");
    });

    protected final class_1966 field_12761;

    protected class_2794(class_1966 biomeSource) { this.field_12761 = biomeSource; }

    public class_1966 method_12098() { return field_12761; }

    protected abstract Object settings();

    /// The first free y above the highest block of the column that the heightmap type accepts.
    public abstract int method_16397(int x, int z, class_2902.class_2903 type, class_5539 heights, class_7138 random);

    /// noise: the chunk's stone and water.
    public abstract void method_12088(class_7138 random, class_2791 chunk);

    /// surface: the top blocks of the chunk.
    public abstract void method_12110(class_3233 region, class_7138 random, class_2791 chunk);

    /// features: decorations, which may reach into the neighbour chunks of the region.
    public abstract void method_12102(class_3233 region, class_2791 chunk);
}
