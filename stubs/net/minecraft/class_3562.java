// Stand-in for Minecraft 26.1's LayerLightEventListener; no registry serves it. Only what this project calls.
package net.minecraft;

public interface class_3562 {
    /// The section's light nibbles, or null where the layer has none.
    class_2804 method_15544(class_4076 pos);
}
