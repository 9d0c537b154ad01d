// Stand-in for Fabric Loader's API; no registry serves it. Only what this project calls.
package net.fabricmc.loader.api;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.metadata.ModMetadata;

/// The mods are the fabric.mod.json files on the class path, plus "minecraft" and "fabricloader".
public final class FabricLoader {
    private static FabricLoader instance;
    private static volatile Object game;

    private final Map<String, ModContainer> mods = new TreeMap<>();
    private final Map<String, Object> shared = new ConcurrentHashMap<>();

    private record Mod(String getId, Version getVersion) implements ModMetadata, ModContainer {
        @Override public ModMetadata getMetadata() { return this; }
    }

    private void add(String id, String version) { mods.put(id, new Mod(id, () -> version)); }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) throw new IllegalStateException("The loader has not started");
        return instance;
    }

    /// Finds the mods and calls every "main" entrypoint, once per process; game is the running server.
    public static synchronized void start(String minecraftVersion, Object game) throws IOException, ReflectiveOperationException {
        FabricLoader.game = game;
        if (instance != null) return;
        instance = new FabricLoader();
        // No "java" mod is added here, unlike Fabric Loader, which lists the running Java as a
        // built-in mod.
        instance.add("minecraft", minecraftVersion);
        instance.add("fabricloader", "0.17.3");
        var loader = FabricLoader.class.getClassLoader();
        List<String> entrypoints = new ArrayList<>();
        for (var url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (var in = new InputStreamReader(url.openStream())) {
                var json = JsonParser.parseReader(in).getAsJsonObject();
                instance.add(json.get("id").getAsString(), json.get("version").getAsString());
                var main = json.has("entrypoints") ? json.getAsJsonObject("entrypoints").getAsJsonArray("main") : null;
                // Entries written as objects with an adapter fail here, unlike Fabric Loader,
                // which accepts them beside plain class-name strings.
                if (main != null) main.forEach(entry -> entrypoints.add(entry.getAsString()));
            }
        }
        for (String name : entrypoints) {
            ((ModInitializer) Class.forName(name, true, loader).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }

    public Object getGameInstance() { return game; }

    public Collection<ModContainer> getAllMods() { return List.copyOf(mods.values()); }

    public ObjectShare getObjectShare() {
        return new ObjectShare() {
            @Override public Object get(String key) { return shared.get(key); }

            @Override public Object put(String key, Object value) { return shared.put(key, value); }
        };
    }
}
