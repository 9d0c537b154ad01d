// Stand-in for Minecraft 26.1's SharedConstants; no registry serves it. Only what this project calls.
package net.minecraft;

public final class class_155 {
    private static final class_6489 VERSION = new class_6489("26.1", new class_6595(4786));

    public static class_6489 method_16673() { return VERSION; }
}
