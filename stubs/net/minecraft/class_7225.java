// Stand-in for Minecraft 26.1's HolderLookup; no reachable registry serves Minecraft. Only what this project uses.
package net.minecraft;

/**
 * Provider is empty here, unlike Minecraft's, which looks registries up.
 */
public interface class_7225 {
    /// Registries to look holders up in.
    interface class_7874 {}
}
