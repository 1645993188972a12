// Stand-in for Minecraft's PlayerEntity: a living entity with a game profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_11890 {
    public final GameProfile profile;

    public class_1657(GameProfile profile) {
        super(profile.id());
        this.profile = profile;
        name = profile.name();
    }
}
