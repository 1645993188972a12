/*
 * Gives Mod Menu a config screen factory that builds a BuilderScreen from the parent screen passed
 * in.
 */
package zxf.texturebuilder.ui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
    @Override public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return BuilderScreen::new;
    }
}
