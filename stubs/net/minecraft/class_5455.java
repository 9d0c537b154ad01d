// Stand-in for Minecraft 26.1's RegistryAccess; only members this project calls.
package net.minecraft;

import java.util.List;

public interface class_5455 extends class_7225.class_7874 {
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

    /// The stand-in server's registries: biomes minecraft:plains, forest, ocean and beach.
    static class_6890 method_40302() {
        // Only a biome registry with four empty biomes exists here, and any other key throws.
        class_2378<class_1959> biomes = new class_2378<>(class_7924.field_41236);
        for (String id : List.of("plains", "forest", "ocean", "beach")) {
            class_2378.method_39197(biomes, class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(id)), new class_1959());
        }
        return new class_6890() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
                if (!key.equals(biomes.method_46765())) throw new IllegalStateException("Missing registry " + key);
                return (class_2378<E>) biomes;
            }
        };
    }

    interface class_6890 extends class_5455 {}
}
