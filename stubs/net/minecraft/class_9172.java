// Stand-in for Minecraft 26.1's SimpleRegionStorage (chunk-keyed NBT through an IO worker); no reachable registry serves Minecraft. Only the members this project calls.
package net.minecraft;

import com.example.pregen.mixin.SimpleRegionStorageAccessor;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

public class class_9172 implements SimpleRegionStorageAccessor, AutoCloseable {
    private final class_4698 field_48760;

    public class_9172(Path folder) {
        this.field_48760 = new class_4698(new class_2867(folder), folder.toString());
    }

    @Override public class_4698 pregen$getWorker() { return field_48760; }

    public CompletableFuture<Void> method_56574(boolean flush) { return field_48760.method_23698(flush); }

    @Override public void close() { field_48760.close(); }
}
