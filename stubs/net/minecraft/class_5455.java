// Stand-in for Minecraft 26.1's RegistryAccess; only members this project calls.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    public class_5455(List<class_2378<?>> registries) {
        for (class_2378<?> registry : registries) this.registries.put(registry.method_46765(), registry);
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry " + key);
        return (class_2378<E>) registry;
    }

    /// The stand-in server's registries: biomes minecraft:plains, forest, ocean and beach.
    public static class_6890 method_40302() {
        class_2378<class_1959> biomes = new class_2378<>(class_7924.field_41236);
        for (String id : List.of("plains", "forest", "ocean", "beach")) {
            class_2378.method_39197(biomes, class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(id)), new class_1959());
        }
        return new class_6890(List.of(biomes));
    }

    public static class class_6890 extends class_5455 {
        public class_6890(List<class_2378<?>> registries) { super(registries); }
    }
}
