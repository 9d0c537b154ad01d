// Stand-in for Minecraft 26.1's Block; only members this project calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/// A block with one state; the blocks are in class_2246.
public class class_2248 {
    public static final class_2361<class_2680> field_10651 = new class_2361<>();
    private static final Map<String, class_2248> BY_ID = new ConcurrentHashMap<>();

    final String id;
    final boolean solid;
    final boolean blockEntity;
    final int light;
    private final class_2680 state;

    public class_2248(String id, boolean solid, boolean liquid, boolean blockEntity) { this(id, solid, liquid, blockEntity, 0); }

    /// id like "minecraft:stone"; solid blocks block motion; liquid ones have a fluid state; light 0..15.
    public class_2248(String id, boolean solid, boolean liquid, boolean blockEntity, int light) {
        this.id = id;
        this.light = light;
        this.solid = solid;
        this.blockEntity = blockEntity;
        this.state = new class_2680(this, new class_3610(!liquid));
        BY_ID.put(id, this);
        field_10651.method_10205(state);
    }

    public class_2680 method_9564() { return state; }

    public static class_2248 byId(String id) {
        class_2246.field_10124.getClass(); // loads the blocks
        return BY_ID.get(id);
    }
}
