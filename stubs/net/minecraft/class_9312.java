// Stand-in for Minecraft 26.1's WorldGenContext (what a level's generation steps take); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

/**
 * Level only; Minecraft's also holds the generator and light engine.
 */
public record class_9312(class_3218 comp_2434) {}
