// Stand-in for Minecraft 26.1's RegionFileStorage; only members this project calls.
// Keeps each chunk's NBT (class_2507's form) in its own file c.<x>.<z>.nbt under the folder.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

public class class_2867 implements AutoCloseable {
    private final Path folder;

    public class_2867(Path folder) { this.folder = folder; }

    /**
     * Minecraft packs 32 x 32 chunks into one compressed region file; here each chunk is its own
     * uncompressed file.
     */
    private Path file(class_1923 pos) { return folder.resolve("c." + pos.field_9181 + "." + pos.field_9180 + ".nbt"); }

    /// The stored NBT, or null.
    public class_2487 method_17911(class_1923 pos) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file(pos))))) {
            return class_2507.method_10627(in);
        } catch (NoSuchFileException absent) {
            return null;
        }
    }

    /// Replaces the file whole; a null tag deletes it.
    public void method_23726(class_1923 pos, class_2487 tag) throws IOException {
        if (tag == null) {
            Files.deleteIfExists(file(pos));
            return;
        }
        Files.createDirectories(folder);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file(pos))))) {
            class_2507.method_10628(tag, out);
        }
    }

    @Override public void close() {}
}
