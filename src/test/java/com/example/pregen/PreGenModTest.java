/*
 * Starts a server in a temp folder and checks that startup set PregenRuns.server, registered the
 * pregen command, put PregenWorldsImpl.INSTANCE in the object share under SHARE_KEY, and filled
 * the mod and loader facts; it also checks that stopping clears the server. A second test checks
 * that fastpregen.mixins.json lists every mixin source file, and that PreGenMixinPlugin applies
 * SurfaceSystem261Mixin but not SurfaceSystem262Mixin to class_6724.
 */
package com.example.pregen;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreGenModTest {
    @Test
    void startsInTheHost(@TempDir Path root) throws IOException {
        MinecraftServer server = MinecraftServer.start(root.resolve("world"));
        try {
            assertSame(server, PregenRuns.server);
            var commands = server.method_3734().method_9235().getRoot();
            assertNotNull(commands.getChild("pregen"));
            assertSame(PregenWorldsImpl.INSTANCE, FabricLoader.getInstance().getObjectShare().get(PregenWorlds.SHARE_KEY));
            assertTrue(PreGenMod.mods.containsKey("fastpregen"));
            assertTrue(PreGenMod.loader.startsWith("fabric-loader "));
        } finally {
            server.stopServer();
        }
        // This is checked after stopServer, so it is the stop path that clears the field.
        assertNull(PregenRuns.server);
    }

    @Test
    void mixinConfigListsEveryMixinAndThePluginPicksThisVersion() throws IOException {
        var config = JsonParser.parseReader(new InputStreamReader(
            PreGenMod.class.getResourceAsStream("/fastpregen.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> listed = new ArrayList<>();
        config.getAsJsonArray("mixins").forEach(name -> listed.add(name.getAsString()));
        try (var files = Files.list(Path.of("src/main/java/com/example/pregen/mixin"))) {
            // Lists are compared, so the JSON must name exactly the files in the mixin folder, in
            // the same sorted order, with no extras.
            assertEquals(files.map(f -> f.getFileName().toString().replace(".java", "")).sorted().toList(), listed);
        }

        var plugin = new PreGenMixinPlugin();
        String mixins = "com.example.pregen.mixin.";
        assertTrue(plugin.shouldApplyMixin("net.minecraft.class_6724", mixins + "SurfaceSystem261Mixin"));
        assertFalse(plugin.shouldApplyMixin("net.minecraft.class_6724", mixins + "SurfaceSystem262Mixin"));
        // RecursiveVisitorMixin is refused for a target named x.
        assertFalse(plugin.shouldApplyMixin("x", mixins + "RecursiveVisitorMixin"));
        assertTrue(plugin.shouldApplyMixin("net.minecraft.class_3233", mixins + "WorldGenRegionMixin"));
    }
}
