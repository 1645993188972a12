// Stand-in for Minecraft's Resource.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public record class_3298(class_7367<InputStream> supplier) {
    public InputStream method_14482() throws IOException { return supplier.get(); }
}
