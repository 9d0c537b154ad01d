/*
 * Registers the pregen command tree and turns its arguments into calls on PregenRuns, reporting
 * refusals as failure messages. Handlers return 0 on failure and a positive count on success,
 * which becomes the command's result.
 */
package com.example.pregen;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

/// `/pregen start <radius> [<dimension>]` and `/pregen stop`, for gamemasters and the
/// singleplayer owner.
public final class PreGenCommand {
    private PreGenCommand() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // radius is limited to 0 through 10000 by its argument type. The dimension argument is
        // greedy, so it takes the rest of the input and is trimmed before lookup.
        dispatcher.register(class_2170.method_9247("pregen")
            .requires(source -> Mc.gamemaster(source) || isSingleplayerOwner(source))
            .then(class_2170.method_9247("start")
                .then(class_2170.method_9244("radius", IntegerArgumentType.integer(0, 10_000))
                    .executes(ctx -> start(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "radius"), null))
                    .then(class_2170.method_9244("dimension", StringArgumentType.greedyString())
                        .executes(ctx -> start(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "radius"),
                            StringArgumentType.getString(ctx, "dimension"))))))
            .then(class_2170.method_9247("stop").executes(ctx -> stop(ctx.getSource()))));
    }

    /// Whether the source is the player who hosts this singleplayer world.
    public static boolean isSingleplayerOwner(class_2168 source) {
        var player = source.method_44023();
        // Sources with no player, such as the console, get false.
        return player != null && Mc.singleplayerOwner(source.method_9211(), player);
    }

    private static int start(class_2168 source, int radius, String dimension) {
        // Without a dimension, the source's own level is used.
        class_3218 level = dimension == null ? source.method_9225() : PregenRuns.level(source.method_9211(), dimension.trim());
        if (level == null) {
            source.method_9213(class_2561.method_43470("No loaded dimension " + dimension + "."));
            return 0;
        }
        // PregenRuns.start returns a reason when it refuses and null when the run began.
        String refused = PregenRuns.start(level, radius);
        if (refused != null) {
            source.method_9213(class_2561.method_43470(refused));
            return 0;
        }
        // The square spans radius chunks on each side of its center, so radius 10 reports 21 x 21.
        int side = 2 * radius + 1;
        source.method_9226(() -> class_2561.method_43470("Pregen started: " + side + " x " + side
            + " chunks around the spawn of " + Mc.id(level.method_27983()) + "."), true);
        return 1;
    }

    private static int stop(class_2168 source) {
        int runs = PregenRuns.stop();
        if (runs == 0) {
            source.method_9213(class_2561.method_43470("No pregen run is going."));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Stopping " + runs + " pregen run(s) after the current batch."), true);
        // The number of runs told to stop is the command's result.
        return runs;
    }
}
