// Stand-in for Minecraft 26.1's BlockState; only members this project calls.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.Map;

/// The one state of a block, so states compare by reference.
public final class class_2680 {
    /// Encodes as {Name: "minecraft:stone"}.
    public static final Codec<class_2680> field_24734 = Codec.of(state -> Map.of("Name", state.block.id), plain -> {
        Object name = ((Map<?, ?>) plain).get("Name");
        class_2248 block = class_2248.byId((String) name);
        if (block == null) throw new IllegalArgumentException("Unknown block " + name);
        return block.method_9564();
    });

    private final class_2248 block;
    private final class_3610 fluid;

    class_2680(class_2248 block, class_3610 fluid) {
        this.block = block;
        this.fluid = fluid;
    }

    public boolean method_27852(class_2248 other) { return block == other; }

    public class_3610 method_26227() { return fluid; }

    public boolean method_31709() { return block.blockEntity; }

    public int method_26213() { return block.light; }

    public boolean method_26215() { return block == class_2246.field_10124; }

    public boolean method_51366() { return block.solid; }

    @Override public String toString() { return block.id; }
}
