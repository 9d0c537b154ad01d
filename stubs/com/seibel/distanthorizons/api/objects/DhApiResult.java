// Stand-in for Distant Horizons' DhApiResult; no reachable registry serves Distant Horizons. Only the members this project calls.
package com.seibel.distanthorizons.api.objects;

public final class DhApiResult<T> {
    public final boolean success;
    public final String message;

    public DhApiResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
