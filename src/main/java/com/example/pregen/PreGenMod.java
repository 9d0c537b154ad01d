/*
 * Runs once at mod load. It records the loader and every loaded mod's version, and ties PregenRuns
 * to the server's start and stop. It also registers both command sets and publishes
 * PregenWorldsImpl.INSTANCE in the loader's object share under PregenWorlds.SHARE_KEY.
 */
package com.example.pregen;

import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds;

import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// The mod's entrypoint: hooks the server's lifecycle and commands, and shares the API.
public final class PreGenMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("fastpregen");

    /// The loader's name and version, e.g. "fabric-loader 0.17.3".
    public static volatile String loader = "";

    /// The loaded mods, id to version.
    public static volatile Map<String, String> mods = Map.of();

    @Override
    public void onInitialize() {
        FabricLoader fabric = FabricLoader.getInstance();
        Map<String, String> loaded = new TreeMap<>();
        for (ModContainer mod : fabric.getAllMods()) {
            loaded.put(mod.getMetadata().getId(), mod.getMetadata().getVersion().getFriendlyString());
        }
        mods = Map.copyOf(loaded);
        // The version comes from the mod with id fabricloader, or ? when none is listed.
        loader = "fabric-loader " + loaded.getOrDefault("fabricloader", "?");

        ServerLifecycleEvents.SERVER_STARTING.register(server -> PregenRuns.server = server);
        // Runs are told to stop while the server is stopping; the server reference is dropped only
        // after it has stopped.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> PregenRuns.stopAll());
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> PregenRuns.server = null);
        CommandRegistrationCallback.EVENT.register((dispatcher, registries, environment) -> {
            PreGenCommand.register(dispatcher);
            PregenWorldsImpl.INSTANCE.registerCommands(dispatcher);
        });
        fabric.getObjectShare().put(PregenWorlds.SHARE_KEY, PregenWorldsImpl.INSTANCE);
        LOGGER.info("[PreGen] Initialized on {} with {} mods", loader, mods.size());
    }
}
