// Stand-in for Distant Horizons' IDhApiTerrainDataRepo; no reachable registry serves Distant Horizons. Only the members this project calls.
package com.seibel.distanthorizons.api.interfaces.data;

import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.objects.DhApiResult;

public interface IDhApiTerrainDataRepo {
    /// chunkObjectArray: the chunk and its level.
    DhApiResult<Void> overwriteChunkDataAsync(IDhApiLevelWrapper level, Object... chunkObjectArray);
}
