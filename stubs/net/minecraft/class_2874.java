// Stand-in for Minecraft 26.1's DimensionType; no registry serves it. Only what this project calls.
package net.minecraft;

import java.nio.file.Path;

/// The heights of a dimension and whether it has sky light.
public record class_2874(int minY, int height, boolean hasSkyLight) {
    public static final float[] field_24752 = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

    /// The overworld lives in the world folder, every other dimension in dimensions/<namespace>/<path>.
    public static Path method_12488(class_5321<class_1937> key, Path worldFolder) {
        class_2960 id = key.method_29177();
        if (id.toString().equals("minecraft:overworld")) return worldFolder;
        return worldFolder.resolve("dimensions").resolve(id.method_12836()).resolve(id.method_12832());
    }
}
