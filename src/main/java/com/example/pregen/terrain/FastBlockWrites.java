/*
 * Writes one block straight into a proto chunk's section and updates every heightmap the chunk
 * has, with no light bookkeeping. The enabled flag is volatile so a change shows on other threads;
 * nothing here reads it, so honoring it is up to callers.
 */
package com.example.pregen.terrain;

import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2826;
import net.minecraft.class_2839;
import net.minecraft.class_2902;

/** Block writes into proto chunks that are not lit yet, without the chunk's light bookkeeping. */
public final class FastBlockWrites {
    public static volatile boolean enabled = true;

    private FastBlockWrites() {}

    /**
     * Writes {@code state} straight into the chunk's section and updates the chunk's heightmaps;
     * no light updates. Returns the state it replaced, or null (nothing written) outside the
     * chunk's height or where a block entity is involved.
     */
    public static class_2680 setBeforeLight(class_2839 chunk, class_2338 pos, class_2680 state) {
        int y = pos.method_10264();
        int index = chunk.method_31602(y);
        // Refuses when the section index is out of range or the new state has a block entity; a
        // caller that gets null has to do the write some other way.
        if (index < 0 || index >= chunk.method_32890() || state.method_31709()) return null;
        class_2826 section = chunk.method_38259(index);
        // Masking with 15 keeps the column inside the chunk: x -17 gives 15, and x 33 gives 1.
        int x = pos.method_10263() & 15, z = pos.method_10260() & 15;
        // The old block is checked too, so no block entity is overwritten without being removed
        // first.
        if (section.method_12254(x, y & 15, z).method_31709()) return null;
        // y & 15 is the height within the section: y -60 gives 4.
        class_2680 previous = section.method_16675(x, y & 15, z, state);
        for (Map.Entry<class_2902.class_2903, class_2902> heightmap : chunk.method_12011()) {
            // Each heightmap gets the world y and the new state and decides from them whether its
            // top moves.
            heightmap.getValue().method_12597(x, y, z, state);
        }
        return previous;
    }
}
