// Stand-in for Minecraft 26.1's Blocks; only the blocks this project uses.
package net.minecraft;

/**
 * Each block has one state here, while Minecraft gives water, lava, logs, leaves and grass blocks
 * several.
 */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("minecraft:air", false, false, false);
    public static final class_2248 field_10340 = new class_2248("minecraft:stone", true, false, false);
    public static final class_2248 field_10566 = new class_2248("minecraft:dirt", true, false, false);
    public static final class_2248 field_10219 = new class_2248("minecraft:grass_block", true, false, false);
    public static final class_2248 field_9987 = new class_2248("minecraft:bedrock", true, false, false);
    public static final class_2248 field_10382 = new class_2248("minecraft:water", false, true, false);
    public static final class_2248 field_10164 = new class_2248("minecraft:lava", false, true, false, 15);
    public static final class_2248 field_10431 = new class_2248("minecraft:oak_log", true, false, false);
    public static final class_2248 field_10503 = new class_2248("minecraft:oak_leaves", true, false, false);
}
