// Stand-in for Minecraft 26.1's ServerBossEvent; no registry serves it. Only what this project calls.
package net.minecraft;

import java.util.*;

public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();

    public class_3213(class_2561 name, class_1260 color, class_1261 overlay) { super(name, color, overlay); }

    /**
     * Only records the player; Minecraft also sends the bar to a visible player.
     */
    public void method_14088(class_3222 player) { players.add(player); }

    public void method_14089(class_3222 player) { players.remove(player); }

    public void method_14094() { players.clear(); }
}
