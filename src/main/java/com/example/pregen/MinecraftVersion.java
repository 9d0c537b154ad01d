package com.example.pregen;

import net.minecraft.class_2338;
import net.minecraft.class_2791;

/// Facts about which Minecraft version this build targets.
public final class MinecraftVersion {
    /// Whether this build targets Minecraft 26.2.
    public static final boolean MINECRAFT_26_2 = false;

    private MinecraftVersion() {}

    /// Marks `pos` in the chunk for post-processing.
    public static void markPosForPostProcessing(class_2791 chunk, class_2338 pos) {
        chunk.method_12039(pos);
    }

    /// Minecraft 26.2's `DensityFunction$1RecursiveVisitor`, which this version does not have.
    static Class<?> recursiveVisitor() throws ClassNotFoundException {
        // Always throws on this build, so callers take the same path as when a class lookup finds
        // nothing.
        throw new ClassNotFoundException("DensityFunction$1RecursiveVisitor is Minecraft 26.2's");
    }
}
