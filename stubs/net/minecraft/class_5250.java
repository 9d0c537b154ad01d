// Stand-in for Minecraft 26.1's MutableComponent (chat text that can be styled); only members this project calls.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;

    class_5250(String text) { this.text = text; }

    @Override public String getString() { return text; }
}
