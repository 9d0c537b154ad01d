// Stand-in for Distant Horizons' IDhApiUnsafeWrapper; no reachable registry serves Distant Horizons. Only the members this project calls.
package com.seibel.distanthorizons.api.interfaces;

public interface IDhApiUnsafeWrapper {
    Object getWrappedMcObject();
}
