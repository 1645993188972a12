package host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_310;
import net.minecraft.class_4603;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zxf.texturebuilder.config.ConfigManager;

/** Each test runs a new game through the example start's launcher, with the mod's mixins applied. */
class StartTest {
    @TempDir Path run;

    void launched(String check) throws Throwable {
        Launch.call(StartTest.class.getName(), check, run);
    }

    @Test
    void totemPopSizeFollowsScalePop() throws Throwable { launched("totemPopSize"); }

    static void totemPopSize(Path run) {
        new class_310(run, new GameProfile(UUID.randomUUID(), "Alex"));
        ConfigManager.get().scalePop = 50;
        assertEquals(0.4f, new class_4603().method_70939(1), 1e-6f);
    }
}
