// Stand-in for Minecraft 26.1's ProgressListener; no registry serves it. Only what this project calls.
package net.minecraft;

public interface class_3536 {}
