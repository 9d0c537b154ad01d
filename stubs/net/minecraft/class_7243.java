// Stand-in for Minecraft 26.1's KeyDispatchDataCodec (the codec a density function type is written
// with); no reachable registry serves Minecraft. Here it holds only the type's name.
package net.minecraft;

public record class_7243<A>(String name) {}
