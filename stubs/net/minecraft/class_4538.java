// Stand-in for Minecraft 26.1's LevelReader; no registry serves it. Only what this project calls.
package net.minecraft;

public interface class_4538 extends class_5539 {
    class_2791 method_8402(int chunkX, int chunkZ, class_2806 status, boolean required);
}
