// Stand-in for Fabric Loader's FabricLoader: the config folder lies under the game folder of the
// stand-in client.
package net.fabricmc.loader.api;

import net.minecraft.class_310;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return class_310.method_1551().field_1697.resolve("config"); }
}
