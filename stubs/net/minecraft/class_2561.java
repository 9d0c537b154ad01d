// Stand-in for Minecraft 26.1's Component (chat text); only members this project calls.
package net.minecraft;

public class class_2561 {
    private final String text;

    protected class_2561(String text) { this.text = text; }

    public static class_2561 method_43470(String text) { return new class_2561(text); }

    public String getString() { return text; }
}
