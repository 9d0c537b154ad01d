/*
 * Exposes three private server fields: the map from dimension key to loaded level, the executor
 * for background work, and the storage session. The map returned is the server's own field, so any
 * change to it changes which levels the server has.
 */
package com.example.pregen.mixin;

import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.class_1937;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The server's levels map, worker executor and storage session, used to open separate worlds. */
@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {
    @Accessor("field_4589")
    Map<class_5321<class_1937>, class_3218> pregen$getLevels();

    @Accessor("field_17200")
    Executor pregen$getExecutor();

    @Accessor("field_23784")
    class_32.class_5143 pregen$getStorageSource();
}
