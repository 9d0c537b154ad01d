// Stand-in for Distant Horizons' IDhApiWorldProxy; no reachable registry serves Distant Horizons. Only the members this project calls.
package com.seibel.distanthorizons.api.interfaces.world;

public interface IDhApiWorldProxy {
    boolean worldLoaded();

    Iterable<IDhApiLevelWrapper> getAllLoadedLevelWrappers();
}
