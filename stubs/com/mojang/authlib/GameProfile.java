// Stand-in for authlib's GameProfile; no registry serves it. Only what this project calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
