// Stand-in for Voxy's VoxyInstance; no reachable registry serves Voxy. Only the members this project calls.
package me.cortex.voxy.commonImpl;

import me.cortex.voxy.common.world.service.VoxelIngestService;

/// A running Voxy with ingesting on for every world.
public final class VoxyInstance {
    private final VoxelIngestService ingest = new VoxelIngestService();

    public boolean isIngestEnabled(WorldIdentifier world) { return world != null; }

    public VoxelIngestService getIngestService() { return ingest; }
}
