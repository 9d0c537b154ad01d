// Stand-in for Minecraft 26.1's Component (chat text); only members this project calls.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String text) { return new class_5250(text); }
}
