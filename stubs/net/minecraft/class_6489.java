// Stand-in for Minecraft 26.1's WorldVersion; no registry serves it. Only what this project calls.
package net.minecraft;

public interface class_6489 {
    String method_48019();

    class_6595 method_37912();
}
