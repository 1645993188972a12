// Stand-in for Minecraft's ClientPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 {
    public final GameProfile profile;

    public class_746(GameProfile profile) { this.profile = profile; }
}
