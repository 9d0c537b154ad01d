// Stand-in for Minecraft 26.1's MinecraftServer; no registry serves it. Only what this project calls.
package net.minecraft.server;

import com.example.pregen.mixin.MinecraftServerAccessor;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// An overworld and a nether; every task, command and lifecycle step runs on the server thread.
/// The seed (20261 for a new world), difficulty, day time and spawn live in <world>/level.properties.
public class MinecraftServer implements MinecraftServerAccessor, Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");

    private final Map<class_5321<class_1937>, class_3218> field_4589 = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ExecutorService field_17200 = Executors.newFixedThreadPool(4, Thread.ofPlatform().daemon().factory());
    private final class_32.class_5143 field_23784;
    private final Properties saved = new Properties();
    private final class_31 field_24372;
    private final class_5455.class_6890 registries = class_5455.method_40302();
    private final class_3283 packs = new class_3283(List.of("vanilla"));
    private final class_3324 players = new class_3324();
    private final class_2170 commands = new class_2170();
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final Thread thread = new Thread(this::loop, "Server thread");
    private volatile boolean field_4544;

    private MinecraftServer(Path world) throws IOException {
        world = world.toAbsolutePath().normalize();
        field_23784 = class_32.method_26999(world.getParent()).method_27002(world.getFileName().toString());
        Path file = world.resolve("level.properties");
        // A properties file here; Minecraft keeps world data as NBT in level.dat.
        if (Files.exists(file)) try (var in = Files.newBufferedReader(file)) { saved.load(in); }
        field_24372 = new class_31(new class_5285(Long.parseLong(saved.getProperty("seed", "20261"))),
            class_1267.valueOf(saved.getProperty("difficulty", "NORMAL")), Long.parseLong(saved.getProperty("dayTime", "0")),
            false, saved.containsKey("spawnY") ? new class_2338(number("spawnX"), number("spawnY"), number("spawnZ")) : null);
    }

    private int number(String key) { return Integer.parseInt(saved.getProperty(key)); }

    /// Opens the world folder, starts the mods and returns once the server is running.
    public static MinecraftServer start(Path world) throws IOException {
        var server = new MinecraftServer(world);
        server.thread.start();
        try {
            server.method_5385(() -> { server.startup(); return null; }).join();
        } catch (RuntimeException failure) {
            server.execute(server::halt);
            throw failure;
        }
        return server;
    }

    private void startup() {
        try {
            FabricLoader.start(class_155.method_16673().method_48019(), this);
        } catch (IOException | ReflectiveOperationException failure) {
            throw new IllegalStateException("Could not start the mods", failure);
        }
        field_4544 = true;
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        var dispatcher = commands.method_9235();
        dispatcher.register(class_2170.method_9247("stop").requires(source -> source.method_9259(4)).executes(ctx -> {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Stopping the server"), true);
            stopServer();
            return 1;
        }));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {}, class_2170.class_5364.DEDICATED);

        var sequences = new class_8565();
        class_3218 overworld = open("overworld", new class_2874(-64, 384, true), field_24372, sequences);
        open("the_nether", new class_2874(0, 256, false), new class_27(field_24372, field_24372), sequences);
        var chunks = overworld.method_14178();
        if (field_24372.method_56126() == null) {
            // Spawn is the surface height at 0, 0; Minecraft instead searches for a spawn position
            // from the noise sampler.
            int y = chunks.method_12129().method_16397(0, 0, class_2902.class_2903.field_13195, overworld, chunks.method_41248());
            field_24372.method_187(new class_2338(0, y, 0), 0.0F);
        }
        saveWorldData();
        // Holds the chunks right around the spawn, generating them now.
        class_2338 spawn = overworld.method_43126();
        chunks.method_12123(spawn.method_10263() >> 4, spawn.method_10260() >> 4);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        LOGGER.info("Done");
    }

    private class_3218 open(String id, class_2874 type, class_5268 data, class_8565 sequences) {
        var key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(id));
        var generator = new class_3754(new class_1966(registries.method_30530(class_7924.field_41236)),
            "minecraft:" + (id.equals("the_nether") ? "nether" : id));
        var level = new class_3218(this, field_17200, field_23784, data, key, new class_5363(class_6880.method_40223(type), generator),
            null, false, field_24372.method_28057().method_28028(), List.of(), true, sequences);
        field_4589.put(key, level);
        return level;
    }

    private void saveWorldData() {
        class_2338 spawn = field_24372.method_56126();
        saved.putAll(Map.of("seed", "" + field_24372.method_28057().method_28028(), "difficulty", field_24372.method_207().name(),
            "dayTime", "" + field_24372.method_217(), "spawnX", "" + spawn.method_10263(), "spawnY", "" + spawn.method_10264(),
            "spawnZ", "" + spawn.method_10260()));
        Path folder = field_23784.method_27010(class_5218.field_24188);
        try {
            Files.createDirectories(folder);
            try (var out = Files.newBufferedWriter(folder.resolve("level.properties"))) { saved.store(out, null); }
        } catch (IOException failure) {
            LOGGER.error("Could not save level.properties", failure);
        }
    }

    /// SERVER_STOPPING, every level saved and closed, SERVER_STOPPED; the server thread then ends.
    public void stopServer() {
        if (!method_18854()) {
            try {
                method_5385(() -> { stopServer(); return null; }).join();
                thread.join();
            } catch (RejectedExecutionException | InterruptedException stopped) {
                // already stopped
            }
            return;
        }
        if (!field_4544) return;
        field_4544 = false;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3218 level : method_3738()) {
            try {
                level.method_14176(null, true, false);
                level.close();
            } catch (IOException | RuntimeException failure) {
                LOGGER.error("Could not save {}", level.method_27983().method_29177(), failure);
            }
        }
        field_4589.clear();
        saveWorldData();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        halt();
    }

    private void halt() {
        synchronized (tasks) { field_17200.shutdown(); }
    }

    /**
     * No ticking here: only queued tasks run, where Minecraft's loop ticks its levels twenty times
     * a second.
     */
    private void loop() {
        while (true) {
            synchronized (tasks) {
                if (field_17200.isShutdown() && tasks.isEmpty()) return;
            }
            try {
                Runnable task = tasks.poll(50, TimeUnit.MILLISECONDS);
                if (task != null) task.run();
            } catch (InterruptedException stop) {
                return;
            } catch (RuntimeException failure) {
                LOGGER.error("A server task failed", failure);
            }
        }
    }

    /// Runs line as a command on the server thread (call it from another thread) from a source
    /// with that permission level; returns the replies, also those queued onto the server thread.
    public List<String> runCommand(String line, int permissionLevel) {
        List<String> replies = Collections.synchronizedList(new ArrayList<>());
        var source = new class_2168(replies::add, method_30002(), permissionLevel, "Server", this, null);
        try {
            CompletableFuture.runAsync(() -> commands.method_44252(source, line), this).join();
            CompletableFuture.runAsync(() -> {}, this).join();
        } catch (RejectedExecutionException stopped) {
            // the command stopped the server
        }
        return List.copyOf(replies);
    }

    public boolean method_18854() { return Thread.currentThread() == thread; }

    @Override
    public void execute(Runnable task) {
        synchronized (tasks) {
            if (field_17200.isShutdown()) throw new RejectedExecutionException("The server has stopped");
            tasks.add(task);
        }
    }

    /**
     * Always queued, even from the server thread, where Minecraft's submit runs the supplier at
     * once.
     */
    public <V> CompletableFuture<V> method_5385(Supplier<V> task) { return CompletableFuture.supplyAsync(task, this); }

    public boolean method_3806() { return field_4544; }

    public Path method_27050(class_5218 resource) { return field_23784.method_27010(resource); }

    public Path method_3831() { return method_27050(class_5218.field_24188).getParent(); }

    public class_3218 method_30002() { return method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("overworld"))); }

    public class_3218 method_3847(class_5321<class_1937> key) { return field_4589.get(key); }

    public Iterable<class_3218> method_3738() {
        // A copy, unlike Minecraft, whose getAllLevels returns the live view of its level map.
        synchronized (field_4589) { return List.copyOf(field_4589.values()); }
    }

    public class_5455.class_6890 method_30611() { return registries; }

    public class_3283 method_3836() { return packs; }

    public class_5219 method_27728() { return field_24372; }

    public class_2170 method_3734() { return commands; }

    public class_3324 method_3760() { return players; }

    /// A dedicated server has no singleplayer owner.
    public boolean method_19466(GameProfile profile) { return false; }

    @Override public Map<class_5321<class_1937>, class_3218> pregen$getLevels() { return field_4589; }

    @Override public Executor pregen$getExecutor() { return field_17200; }

    @Override public class_32.class_5143 pregen$getStorageSource() { return field_23784; }
}
