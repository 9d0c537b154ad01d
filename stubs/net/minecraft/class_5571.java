// Stand-in for Minecraft 26.1's EntityPersistentStorage (where a level's entities of unloaded chunks are kept); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import java.io.IOException;

public interface class_5571<T> extends AutoCloseable {
    /// Completes the writes queued so far.
    void method_31758(boolean flush);

    @Override void close() throws IOException;
}
