// Stand-in for Minecraft 26.1's BlendingData (how a chunk blends with old terrain); no reachable registry serves Minecraft. No stand-in chunk blends.
package net.minecraft;

public class class_6749 {}
