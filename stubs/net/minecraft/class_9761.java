// Stand-in for Minecraft 26.1's GenerationChunkHolder; no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

/// Holds one chunk while it generates. The game fills it as it schedules the generation, which the
/// stand-in doesn't do: its subclasses answer with their chunk.
public abstract class class_9761 {
    private final class_1923 field_51868;

    protected class_9761(class_1923 pos) { field_51868 = pos; }

    /// The chunk at its latest status, or null.
    public class_2791 method_60471() { return null; }

    public class_1923 method_60473() { return field_51868; }

    public abstract int method_14005();

    public abstract int method_17208();

    public abstract void method_39967(CompletableFuture<?> saving);
}
