// Stand-in for Minecraft 26.1's GenerationChunkHolder; no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

/// Holds one chunk while it generates.
public class class_9761 {
    private final class_2791 chunk;

    public class_9761(class_2791 chunk) { this.chunk = chunk; }

    /// The chunk at its latest status.
    public class_2791 method_60471() { return chunk; }

    public class_1923 method_60473() { return chunk.method_12004(); }
}
