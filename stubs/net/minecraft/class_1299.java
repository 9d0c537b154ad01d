// Stand-in for Minecraft 26.1's EntityType; no registry serves it. Only what this project calls.
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

public final class class_1299 {
    private class_1299() {}

    public static Stream<class_1297> method_31489(List<? extends class_2487> tags, class_1937 level, class_3730 reason) {
        // Gives a blank entity for each tag with an id; Minecraft builds each typed entity from
        // its tag.
        return tags.stream().filter(tag -> tag.method_10545("id")).map(tag -> new class_1297());
    }
}
