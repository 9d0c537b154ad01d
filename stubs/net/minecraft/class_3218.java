// Stand-in for Minecraft 26.1's ServerLevel; no registry serves it. Only what this project calls.
package net.minecraft;

import com.example.pregen.mixin.ServerLevelAccessor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements ServerLevelAccessor {
    private final MinecraftServer field_13959;
    private final class_3215 field_24624;
    private final class_5579<class_1297> field_26935;
    private final class_8565 randomSequences;

    public class_3218(MinecraftServer server, Executor executor, class_32.class_5143 storage, class_5268 data,
            class_5321<class_1937> key, class_5363 stem, class_3949 progress, boolean debug, long biomeSeed,
            List<?> spawners, boolean tickTime, class_8565 randomSequences) {
        super(data, key, stem.comp_1012());
        field_13959 = server;
        this.randomSequences = randomSequences;
        field_24624 = new class_3215(this, stem.comp_1013(), class_7138.method_41556(method_8412()));
        field_26935 = new class_5579<>(storage.method_27424(key).resolve("entities"));
    }

    public MinecraftServer method_8503() { return field_13959; }

    public class_3215 method_14178() { return field_24624; }

    public class_3568 method_22336() { return field_24624.field_17254.method_17212(); }

    public class_5455 method_30349() { return field_13959.method_30611(); }

    public long method_8412() { return field_13959.method_27728().method_28057().method_28028(); }

    public class_8565 method_52168() { return randomSequences; }

    @Override public class_5579<?> pregen$getEntityManager() { return field_26935; }

    public void method_31426(Stream<class_1297> entities) { field_26935.method_31835(entities); }

    /// Saves the held chunks and entities, then waits for the chunk storage worker.
    public void method_14176(class_3536 progress, boolean flush, boolean skipSave) {
        if (!skipSave) {
            field_24624.method_17298(flush);
            // Makes the same entity save whether or not flush is set; Minecraft does a full save
            // on flush and an autosave otherwise.
            field_26935.method_31829();
        }
        ((class_4698) field_24624.field_17254.method_39800()).method_23698(flush).join();
    }

    public void close() throws IOException {
        field_26935.close();
        field_24624.field_17254.close();
    }
}
