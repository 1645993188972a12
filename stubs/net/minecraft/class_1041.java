// Stand-in for Minecraft's Window: the key codes held down, as the host sets them.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    public final Set<Integer> down = new HashSet<>();
}
