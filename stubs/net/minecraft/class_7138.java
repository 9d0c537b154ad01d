// Stand-in for Minecraft 26.1's RandomState (the noise state a level makes from its seed); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

public final class class_7138 {
    private final class_6544.class_6552 sampler;

    private class_7138(long seed) {
        // Seed alone; Minecraft builds the sampler from noise settings.
        this.sampler = new class_6544.class_6552(seed);
    }

    /// The random state of a world seed; the host makes one per level.
    public static class_7138 method_41556(long seed) { return new class_7138(seed); }

    public class_6544.class_6552 method_42371() { return sampler; }
}
