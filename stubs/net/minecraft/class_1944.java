// Stand-in for Minecraft 26.1's LightLayer; only members this project calls.
package net.minecraft;

/// Sky, block.
public enum class_1944 { field_9284, field_9282 }
