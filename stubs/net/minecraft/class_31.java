// Stand-in for Minecraft 26.1's PrimaryLevelData (the world's saved data); no registry serves it. Only what this project calls.
package net.minecraft;

public class class_31 implements class_5219, class_5268 {
    private final class_5285 options;
    private final class_1267 difficulty;
    private final long dayTime;
    private final boolean debug;
    private class_2338 spawn;

    public class_31(class_5285 options, class_1267 difficulty, long dayTime, boolean debug, class_2338 spawn) {
        this.options = options;
        this.difficulty = difficulty;
        this.dayTime = dayTime;
        this.debug = debug;
        this.spawn = spawn;
    }

    @Override public class_5285 method_28057() { return options; }

    @Override public boolean method_45556() { return debug; }

    @Override public class_5268 method_27859() { return this; }

    @Override public long method_217() { return dayTime; }

    @Override public class_1267 method_207() { return difficulty; }

    /// Null until the server has placed the spawn.
    @Override public class_2338 method_56126() { return spawn; }

    /**
     * The angle is dropped here; Minecraft stores it with the spawn.
     */
    public void method_187(class_2338 pos, float angle) { spawn = pos; }
}
