// Stand-in for Minecraft 26.1's dedicated server entry point; no registry serves it. Only what this project calls.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.class_2168;

/// The console: opens the world folder args[0] (default "world") and runs each line as a command
/// with permission level 4, printing the replies; "stop" or the end of input stops the server.
public final class Main {
    public static void main(String[] args) throws IOException {
        var server = MinecraftServer.start(Path.of(args.length > 0 ? args[0] : "world"));
        var console = new class_2168(System.out::println, server.method_30002(), 4, "Server", server, null);
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; server.method_3806() && (line = in.readLine()) != null; ) {
            String command = line;
            server.method_5385(() -> { server.method_3734().method_44252(console, command); return 0; }).join();
        }
        server.stopServer();
    }
}
