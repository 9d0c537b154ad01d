// Stand-in for Minecraft 26.1's LevelStorageSource and LevelStorageAccess; no registry serves it. Only what this project calls.
package net.minecraft;

import java.nio.file.Path;

public class class_32 {
    private final Path field_17666;

    private class_32(Path savesDirectory) { field_17666 = savesDirectory; }

    public static class_32 method_26999(Path savesDirectory) { return new class_32(savesDirectory); }

    /**
     * Takes no lock on the folder and checks nothing; Minecraft's access locks the world folder
     * while open.
     */
    public class_5143 method_27002(String name) { return new class_5143(field_17666.resolve(name)); }

    public static class class_5143 {
        private final Path folder;

        class_5143(Path folder) { this.folder = folder.toAbsolutePath().normalize(); }

        public Path method_27010(class_5218 resource) { return folder.resolve(resource.method_27423()).normalize(); }

        public Path method_27424(class_5321<class_1937> key) { return class_2874.method_12488(key, folder); }
    }
}
