// Stand-in for Fabric Loader's API; no registry serves it. Only what this project calls.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public interface ModMetadata {
    String getId();

    Version getVersion();
}
