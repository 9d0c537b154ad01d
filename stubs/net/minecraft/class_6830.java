// Stand-in for Minecraft 26.1's ChunkScanAccess (stored chunk NBT that can be scanned); no reachable registry serves Minecraft. Only what this project uses.
package net.minecraft;

public interface class_6830 {}
