// Stand-in for DataFixerUpper's JsonOps (gson); only members this project calls.
package com.mojang.serialization;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();
    private static final Gson GSON = new Gson();

    private JsonOps() {}

    @Override public JsonElement create(Object plain) { return GSON.toJsonTree(plain); }

    /// Numbers come back as Double.
    @Override public Object plain(JsonElement input) { return GSON.fromJson(input, Object.class); }
}
