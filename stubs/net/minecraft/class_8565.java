// Stand-in for Minecraft 26.1's RandomSequences; no registry serves it. Only what this project calls.
package net.minecraft;

/**
 * Empty here; Minecraft's keeps named random sequences and saves them.
 */
public final class class_8565 {}
