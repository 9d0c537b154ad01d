// Stand-in for Minecraft 26.1's QuartPos (4-block biome cells); only members this project calls.
package net.minecraft;

public final class class_5742 {
    public static int method_33100(int block) { return block >> 2; }

    public static int method_33101(int quart) { return quart << 2; }
}
