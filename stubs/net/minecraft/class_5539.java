// Stand-in for Minecraft 26.1's LevelHeightAccessor; only members this project calls.
package net.minecraft;

public interface class_5539 {
    int method_31605();

    int method_31607();

    default int method_31600() { return method_31607() + method_31605() - 1; }

    default int method_32891() { return method_31607() >> 4; }

    default int method_32890() { return (method_31600() >> 4) + 1 - method_32891(); }

    default int method_31602(int y) { return (y >> 4) - method_32891(); }

    default int method_31603(int sectionY) { return sectionY - method_32891(); }

    default int method_31604(int index) { return index + method_32891(); }

    static class_5539 method_39034(int minY, int height) {
        return new class_5539() {
            @Override public int method_31605() { return height; }

            @Override public int method_31607() { return minY; }
        };
    }
}
