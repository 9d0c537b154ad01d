// Stand-in for Minecraft 26.1's LightChunkGetter; no registry serves it. Only what this project calls.
package net.minecraft;

@FunctionalInterface
public interface class_2823 {
    class_5539 method_16399();
}
