// Stand-in for Minecraft 26.1's PositionalRandomFactory; no reachable registry serves Minecraft.
// Only the members this project calls.
package net.minecraft;

public interface class_6574 {
    /** The random of block position (x, y, z). */
    class_5819 method_38418(int x, int y, int z);
}
