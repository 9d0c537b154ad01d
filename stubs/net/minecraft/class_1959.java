// Stand-in for Minecraft 26.1's Biome; only members this project calls.
package net.minecraft;

/// Holds nothing; biomes differ by their registry key (see class_5455.method_40302).
public final class class_1959 {}
