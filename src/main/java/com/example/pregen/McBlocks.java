package com.example.pregen;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;

/// Block placement on chunks. Both methods return the state the position held before.
public final class McBlocks {
    private McBlocks() {}

    public static class_2680 set(class_2791 chunk, class_2338 pos, class_2680 state) {
        // set and place go through different chunk methods, so they are not interchangeable even
        // though both return the prior state.
        return chunk.method_12010(pos, state, 0);
    }

    public static class_2680 place(class_2791 chunk, class_2338 pos, class_2680 state) {
        return chunk.method_66480(pos, state);
    }
}
