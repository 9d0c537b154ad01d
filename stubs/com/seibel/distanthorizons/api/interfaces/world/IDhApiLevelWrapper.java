// Stand-in for Distant Horizons' IDhApiLevelWrapper; no reachable registry serves Distant Horizons. Only the members this project calls.
package com.seibel.distanthorizons.api.interfaces.world;

import com.seibel.distanthorizons.api.interfaces.IDhApiUnsafeWrapper;

public interface IDhApiLevelWrapper extends IDhApiUnsafeWrapper {}
