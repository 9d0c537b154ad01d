// Stand-in for Minecraft 26.1's PalettedContainerRO (a paletted container read only); no reachable registry serves Minecraft. Only what this project uses.
package net.minecraft;

/**
 * Empty here, unlike Minecraft's, which reads palette values.
 */
public interface class_7522<T> {}
