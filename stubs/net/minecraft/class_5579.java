// Stand-in for Minecraft 26.1's PersistentEntitySectionManager (a level's entities and their storage); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import com.example.pregen.mixin.PersistentEntitySectionManagerAccessor;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/// Keeps the added entities in memory (the host simulates none); entity chunk NBT lives in the
/// entities folder given.
public class class_5579<T> implements PersistentEntitySectionManagerAccessor, AutoCloseable {
    private final class_5571<?> field_27263;
    private final List<T> entities = new ArrayList<>();

    public class_5579(Path entitiesFolder) {
        this.field_27263 = new class_5565(new class_9172(entitiesFolder));
    }

    @Override public class_5571<?> pregen$getPermanentStorage() { return field_27263; }

    /**
     * Entities are only appended to a list here, not placed into sections and tracked as in
     * Minecraft.
     */
    public synchronized void method_31835(Stream<T> added) { added.forEach(entities::add); }

    /// Waits until the storage has written what it was given.
    public void method_31829() { field_27263.method_31758(true); }

    @Override public void close() throws IOException { field_27263.close(); }
}
