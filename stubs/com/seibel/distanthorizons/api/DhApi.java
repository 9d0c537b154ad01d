// Stand-in for Distant Horizons' DhApi; no reachable registry serves Distant Horizons. Only the members this project calls.
package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataRepo;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiWorldProxy;
import com.seibel.distanthorizons.api.objects.DhApiResult;
import com.seibel.distanthorizons.core.api.internal.SharedApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2791;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class DhApi {
    /// The parts of the API that exist once Distant Horizons has started: here a world for the
    /// running server, with one level wrapper per loaded level.
    public static final class Delayed {
        private static final Map<class_3218, IDhApiLevelWrapper> WRAPPERS = new ConcurrentHashMap<>();

        public static volatile IDhApiWorldProxy worldProxy = new IDhApiWorldProxy() {
            @Override public boolean worldLoaded() { return FabricLoader.getInstance().getGameInstance() != null; }

            @Override public Iterable<IDhApiLevelWrapper> getAllLoadedLevelWrappers() {
                List<IDhApiLevelWrapper> out = new ArrayList<>();
                if (FabricLoader.getInstance().getGameInstance() instanceof MinecraftServer server) {
                    for (class_3218 level : server.method_3738()) out.add(WRAPPERS.computeIfAbsent(level, key -> () -> key));
                }
                return out;
            }
        };

        public static volatile IDhApiTerrainDataRepo terrainRepo = (level, objects) -> {
            if (objects.length != 2 || !(objects[0] instanceof class_2791 chunk) || objects[1] != level.getWrappedMcObject()) {
                return new DhApiResult<>(false, "Expected a chunk and its level");
            }
            SharedApi.WORLD_CHUNK_UPDATE_MANAGER.update(objects[1], chunk.method_12004().method_8324());
            return new DhApiResult<>(true, "");
        };
    }
}
