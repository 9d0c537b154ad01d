// Stand-in for Minecraft 26.1's ProtoChunkTicks (a proto chunk's scheduled ticks); no reachable registry serves Minecraft. The stand-in schedules no ticks.
package net.minecraft;

public class class_4296<T> {}
