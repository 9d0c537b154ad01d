// Stand-in for Fabric Loader's API; no registry serves it. Only what this project calls.
package net.fabricmc.loader.api;

public interface ObjectShare {
    Object get(String key);

    Object put(String key, Object value);
}
