// Stand-in for Minecraft 26.1's SectionPos; only members this project calls.
package net.minecraft;

public record class_4076(int method_18674, int method_18683, int method_18687) {
    public static class_4076 method_18676(int x, int y, int z) { return new class_4076(x, y, z); }

    public static class_4076 method_18681(class_1923 chunk, int y) { return new class_4076(chunk.field_9181, y, chunk.field_9180); }

    public static int method_18675(int block) { return block >> 4; }

    public long method_18694() { return (method_18674 & 0x3FFFFFL) << 42 | (method_18687 & 0x3FFFFFL) << 20 | (method_18683 & 0xFFFFFL); }
}
