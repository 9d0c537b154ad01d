// Stand-in for Minecraft 26.1's SharedConstants; no registry serves it. Only what this project calls.
package net.minecraft;

public final class class_155 {
    private record Version(String method_48019, class_6595 method_37912) implements class_6489 {}

    private static final class_6489 VERSION = new Version("26.1", new class_6595(4786));

    public static class_6489 method_16673() { return VERSION; }
}
