/*
 * Exercises the public pregeneration API the way another mod would: it starts one server on a
 * temporary world folder and fetches the API from the Fabric loader's object share. The static
 * fields are shared by every test. start registers a command during server startup, launches the
 * server and caches the API, and stop shuts the server down after all tests. Each test then checks
 * one area against that single running server: world and dimension facts, separate worlds, chunk
 * reads and writes under each write rule, entity writes and broken frames, a load queued behind a
 * store, and added commands. Tests use distinct chunk positions because they all write into the
 * same world.
 */
package com.example.pregen;

import static org.junit.jupiter.api.Assertions.*;

import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds;
import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds.ChunkWrite;
import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds.Store;
import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds.StoredChunk;
import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds.WriteResult;
import io.github.pongsapat3791.ultrafastpregen.api.PregenWorlds.WriteRule;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2487;
import net.minecraft.class_4698;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/// The API as another mod uses it: taken from the object share of the stand-in host running the mod.
class PregenWorldsTest {
    /**
     * Dimension ids the server must report, and dimensions() must list them in exactly this order.
     */
    static final String OVERWORLD = "minecraft:overworld", NETHER = "minecraft:the_nether";

    @TempDir static Path root;
    /**
     * Set once in start and used by every test, so one test's chunk writes remain visible to the
     * others.
     */
    static MinecraftServer server;
    static PregenWorlds api;

    /**
     * Looks the API up afresh on every call, so the SERVER_STARTING listener gets whatever the mod
     * has shared by that point.
     */
    static PregenWorlds shared() {
        return (PregenWorlds) FabricLoader.getInstance().getObjectShare().get(PregenWorlds.SHARE_KEY);
    }

    @BeforeAll
    static void start() throws IOException {
        // Another mod adds its command once the API is shared and before the server builds its commands.
        ServerLifecycleEvents.SERVER_STARTING.register(started -> shared().addCommand("echo", (arguments, reply) -> {
            // The handler's boolean result reports success; for the argument fail it sends an
            // error through reply.fail and returns false, and addedCommands expects that message
            // to be the only output line.
            if (arguments.equals("fail")) {
                reply.fail("failed for " + reply.name());
                return false;
            }
            // The reply puts the arguments in brackets, the source's name and whether it holds
            // permission level 4, so addedCommands can read each of these back from the output.
            reply.tell("echo [" + arguments + "] " + reply.name() + " owner=" + reply.hasPermission(4), false);
            return true;
        }));
        // The listener is registered before this call so it is already in place when the server
        // raises SERVER_STARTING during startup.
        server = MinecraftServer.start(root.resolve("world"));
        // Fetched after start returns; the tests call it directly from here on without going back
        // to the share.
        api = shared();
    }

    /**
     * Runs only once, after every test in the class, because all tests share the one server.
     */
    @AfterAll
    static void stop() { server.stopServer(); }

    @Test
    void facts() {
        // Paths are compared in absolute, normalized form, so the API must report normalized
        // absolute folders.
        Path world = root.resolve("world").toAbsolutePath().normalize();
        assertTrue(api.serverRunning());
        assertEquals(world, api.worldFolder());
        assertEquals(world.getParent(), api.serverFolder());
        // A List is compared element by element, so the overworld has to come first.
        assertEquals(List.of(OVERWORLD, NETHER), api.dimensions());
        // The overworld's folder is the world folder itself, while other dimensions live under
        // dimensions/<namespace>/<path>, as the nether line shows.
        assertEquals(world, api.dimensionFolder(OVERWORLD));
        assertEquals(world.resolve("dimensions/minecraft/the_nether"), api.dimensionFolder(NETHER));
        assertEquals(Mc.dataVersion(), api.dataVersion());
        assertEquals(9, api.neighborChunks());

        // Two calls must give equal facts while nothing changes; separateWorlds relies on this to
        // show that opened worlds are left out of them.
        var facts = api.facts();
        assertEquals(facts, api.facts());
        assertEquals(Set.of(OVERWORLD, NETHER), facts.dimensions().keySet());
        var overworld = facts.dimensions().get(OVERWORLD);
        var nether = facts.dimensions().get(NETHER);
        // The generator and probe hashes must each differ between the overworld and the nether.
        assertNotEquals(overworld.generatorHash(), nether.generatorHash());
        assertNotEquals(overworld.probeHash(), nether.probeHash());
        assertEquals(server.method_30002().method_8412(), facts.seed());
        assertEquals(api.dataVersion(), facts.dataVersion());
        // The facts' mod map must contain this mod under the id fastpregen.
        assertTrue(facts.mods().containsKey("fastpregen"));
    }

    @Test
    void separateWorlds() throws IOException {
        String id = "test:copy";
        // openSeparateWorld returns the id it registered, and the world shows in dimensions()
        // until it is closed; the finally block closes it even when an assertion fails, so later
        // tests see only the two normal dimensions.
        assertEquals(id, api.openSeparateWorld(OVERWORLD, id));
        try {
            assertTrue(api.dimensions().contains(id));
            // The namespaced id test:copy maps to dimensions/test/copy under the world folder, the
            // same layout the nether uses.
            assertEquals(api.worldFolder().resolve("dimensions/test/copy"), api.separateWorldFolder(OVERWORLD, id));
            // Loaded: its store takes and gives back a chunk, in its own folder.
            long pos = Mc.pack(40, 40);
            api.writeChunks(id, Store.CHUNKS, List.of(new ChunkWrite(pos, frame(40, 40, "full"))), WriteRule.ALWAYS, false);
            assertEquals(1, api.readChunks(id, new long[] {pos}).size());
            // The empty result from the overworld shows that the write did not land in the source
            // dimension's store.
            assertEquals(List.of(), api.readChunks(OVERWORLD, new long[] {pos}));
            // Left out of the facts, which stay as they were.
            assertEquals(Set.of(OVERWORLD, NETHER), api.facts().dimensions().keySet());

            // Opening the same id again fails even from a different source dimension; the API
            // wraps the IllegalStateException in a RuntimeException, so the test checks the cause.
            var refused = assertThrows(RuntimeException.class, () -> api.openSeparateWorld(NETHER, id));
            assertInstanceOf(IllegalStateException.class, refused.getCause());
        } finally {
            api.closeSeparateWorld(id);
        }
        assertFalse(api.dimensions().contains(id));
        // Closing an id that was never opened is accepted without an exception.
        api.closeSeparateWorld("test:unknown");
        // A bare id without a namespace is accepted and closed the same way as a namespaced one.
        api.openSeparateWorld(OVERWORLD, "copy");
        assertEquals(Set.of(OVERWORLD, NETHER), api.facts().dimensions().keySet(), "a bare id is left out too");
        api.closeSeparateWorld("copy");
        // Ids whose folder would resolve onto an existing dimension are refused: x:../.. climbs
        // from dimensions/x back to the world folder, which belongs to the overworld, and
        // minecraft:the_nether/ lands on the nether's folder.
        assertThrows(RuntimeException.class, () -> api.openSeparateWorld(OVERWORLD, "x:../.."), "the overworld's folder");
        assertThrows(RuntimeException.class, () -> api.openSeparateWorld(OVERWORLD, NETHER + "/"), "the nether's folder");
        // Neither refused id leaves a dimension behind.
        assertEquals(List.of(OVERWORLD, NETHER), api.dimensions());
    }

    /// A chunk's NBT as a frame, at the current data version with the status given.
    static byte[] frame(int x, int z, String status) {
        // Only these four entries are set; callers pass both full and minecraft:full as the
        // status, and chunkData expects both to count as fully generated.
        class_2487 tag = new class_2487();
        tag.method_10569("DataVersion", Mc.dataVersion());
        tag.method_10569("xPos", x);
        tag.method_10569("zPos", z);
        tag.method_10582("Status", status);
        return WorldChunkIO.encode(tag);
    }

    @Test
    void chunkData() throws IOException {
        // The server holds the chunks around spawn (chunk 0, 0).
        long held = Mc.pack(0, 0);
        // heldChunks keeps only the asked positions the server holds, in the order asked: (0, 0)
        // and (1, 1) near spawn stay and (9, 9) is dropped.
        assertArrayEquals(new long[] {held, Mc.pack(1, 1)},
            api.heldChunks(OVERWORLD, new long[] {held, Mc.pack(9, 9), Mc.pack(1, 1)}));

        for (WriteRule rule : WriteRule.values()) {
            // Per rule, three chunks in the overworld: nothing stored, stored at carvers, stored full.
            int x = 10 + 10 * rule.ordinal();
            long missing = Mc.pack(x, 20), carvers = Mc.pack(x + 1, 20), full = Mc.pack(x + 2, 20);
            // Seeds the overworld with the carvers and full chunks through ALWAYS and leaves the
            // missing position unstored.
            api.writeChunks(OVERWORLD, Store.CHUNKS, List.of(new ChunkWrite(carvers, frame(x + 1, 20, "carvers")),
                new ChunkWrite(full, frame(x + 2, 20, "minecraft:full"))), WriteRule.ALWAYS, false);
            // The nether has all three stored fully generated; they are copied back, plus one onto the held chunk.
            List<ChunkWrite> nether = new ArrayList<>();
            for (long pos : new long[] {missing, carvers, full}) {
                // Each nether frame carries the coordinates of the position it is written to.
                nether.add(new ChunkWrite(pos, frame(Mc.x(Mc.unpack(pos)), Mc.z(Mc.unpack(pos)), "full")));
            }
            // All three nether writes count as written under ALWAYS; the second count holds the
            // writes a rule passes over, as 4 - expected below shows.
            assertEquals(new WriteResult(3, 0), api.writeChunks(NETHER, Store.CHUNKS, nether, WriteRule.ALWAYS, false));
            // readChunks drops the unstored (x, 99) and returns the rest in the order asked, which
            // is why read.get(0) is full, get(1) is missing and get(2) is carvers.
            List<StoredChunk> read = api.readChunks(NETHER, new long[] {full, Mc.pack(x, 99), missing, carvers});
            assertEquals(List.of(full, missing, carvers), read.stream().map(StoredChunk::pos).toList());
            assertTrue(read.stream().allMatch(StoredChunk::fullyGenerated));
            List<ChunkWrite> copies = read.stream().map(c -> new ChunkWrite(c.pos(), c.frame())).toList();
            var copiesAndHeld = new ArrayList<>(copies);
            // The fourth write targets the held spawn chunk, which every rule must skip.
            copiesAndHeld.add(new ChunkWrite(held, read.get(0).frame()));

            // Worked counts for the four writes: IF_MISSING writes only missing (1 written, 3
            // skipped), IF_NOT_FULLY_GENERATED adds carvers (2, 2), and ALWAYS adds full too (3,
            // 1); the held chunk is skipped under all three.
            int expected = switch (rule) {
                case IF_MISSING -> 1;
                case IF_NOT_FULLY_GENERATED -> 2;
                case ALWAYS -> 3;
            };
            // A dry run reports the counts but stores nothing, as the next read shows by still
            // finding only the two seeded chunks; the real write must then return exactly the dry
            // result.
            var dry = api.writeChunks(OVERWORLD, Store.CHUNKS, copiesAndHeld, rule, true);
            assertEquals(new WriteResult(expected, 4 - expected), dry, rule.name());
            assertEquals(2, api.readChunks(OVERWORLD, new long[] {missing, carvers, full}).size());
            assertEquals(dry, api.writeChunks(OVERWORLD, Store.CHUNKS, copiesAndHeld, rule, false));

            // after holds the three positions in the order asked: missing, carvers, full.
            var after = api.readChunks(OVERWORLD, new long[] {missing, carvers, full});
            assertEquals(3, after.size());
            // Written chunks now match the copied ones; the carvers one only where the rule allowed it.
            assertEquals(rule != WriteRule.IF_MISSING, after.get(1).hash().equals(read.get(2).hash()), rule.name());
            // The missing chunk is written under every rule, so it always matches its nether copy
            // read.get(1).
            assertEquals(read.get(1).hash(), after.get(0).hash());
            // Only ALWAYS overwrites the chunk that was already fully generated.
            assertEquals(rule == WriteRule.ALWAYS, after.get(2).hash().equals(read.get(0).hash()), rule.name());
        }
        // The server's own chunk was never written.
        assertEquals(List.of(), api.readChunks(OVERWORLD, new long[] {held}));
        // This tag has no DataVersion and no coordinates, yet the chunk at (5, 99) must still read
        // back as fully generated.
        var old = new class_2487();
        old.method_10582("Status", "full");
        api.writeChunks(NETHER, Store.CHUNKS, List.of(new ChunkWrite(Mc.pack(5, 99), WorldChunkIO.encode(old))), WriteRule.ALWAYS, false);
        assertTrue(api.readChunks(NETHER, new long[] {Mc.pack(5, 99)}).getFirst().fullyGenerated(), "by an older version too");
    }

    @Test
    void entityWritesAndBrokenFrames() throws IOException {
        long pos = Mc.pack(70, 70);
        // The entities of a chunk the server holds are not written either.
        List<ChunkWrite> entities = List.of(new ChunkWrite(pos, frame(70, 70, "full")), new ChunkWrite(Mc.pack(0, 0), frame(0, 0, "full")));
        // Under IF_MISSING the new position (70, 70) is written and the held (0, 0) is skipped,
        // giving (1, 1).
        assertEquals(new WriteResult(1, 1), api.writeChunks(OVERWORLD, Store.ENTITIES, entities, WriteRule.IF_MISSING, false));
        // Stored among the entities, not the chunks.
        assertEquals(new WriteResult(0, 2), api.writeChunks(OVERWORLD, Store.ENTITIES, entities, WriteRule.IF_MISSING, true));
        assertEquals(List.of(), api.readChunks(OVERWORLD, new long[] {pos}));

        long good = Mc.pack(71, 70);
        // The three raw bytes of the second frame make the whole batch fail with IOException.
        var broken = List.of(new ChunkWrite(good, frame(71, 70, "full")), new ChunkWrite(Mc.pack(72, 70), new byte[] {1, 2, 3}));
        assertThrows(IOException.class, () -> api.writeChunks(NETHER, Store.CHUNKS, broken, WriteRule.ALWAYS, false));
        // Nothing from the failed batch is kept: the valid chunk (71, 70) that came before the bad
        // frame is not stored either.
        assertEquals(List.of(), api.readChunks(NETHER, new long[] {good}));
    }

    @Test
    void loadSeesWritesPendingInTheWorker() throws Exception {
        // Works below the API, on the nether level's WorldChunkIO, to check that a load queued
        // behind a store returns the stored tag before the worker has written it out.
        var level = PregenRuns.level(server, NETHER);
        var io = WorldChunkIO.forLevel(level);
        var gate = new CountDownLatch(1);
        // Holds the worker so the load is queued before the worker writes the stored chunk out.
        var held = ((class_4698) level.method_14178().field_17254.method_39800()).method_23709(() -> {
            try {
                return gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException stop) {
                // An interrupt ends the wait with false, which fails the assertion on held.
                return false;
            }
        });
        class_2487 tag = WorldChunkIO.decode(frame(80, 80, "full"));
        // store and load are both issued while the worker is blocked, so the load must be answered
        // from the pending write.
        var stored = io.store(Mc.pack(80, 80), tag);
        var loaded = io.load(Mc.pack(80, 80));
        // The gate opens only after both calls, which keeps this order; held.join() being true
        // confirms that the worker waited for the gate rather than timing out.
        gate.countDown();
        assertTrue(held.join());
        assertEquals(Optional.of(tag), loaded.join());
        // Joining the store last makes sure it has finished before the test ends.
        stored.join();
    }

    @Test
    void addedCommands() {
        // At level 4 the handler sees the permission and prints owner=true; the source's name is
        // Server, and no arguments give empty brackets.
        assertEquals(List.of("echo [] Server owner=true"), server.runCommand("echo", 4));
        // A leading slash is accepted, the words after the command name reach the handler as a b,
        // and level 2 gives owner=false.
        assertEquals(List.of("echo [a b] Server owner=false"), server.runCommand("/echo a b", 2));
        // On the fail path the handler's error message is the only line returned.
        assertEquals(List.of("failed for Server"), server.runCommand("echo fail", 2));
        // At level 0 no echo line may appear; the returned lines are passed as the assertion
        // message so they are shown if the check fails.
        var refused = server.runCommand("echo hi", 0);
        assertTrue(refused.stream().noneMatch(line -> line.startsWith("echo")), refused.toString());
    }
}
