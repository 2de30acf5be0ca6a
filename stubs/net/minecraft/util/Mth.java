// Plain stand-in of net.minecraft.util.Mth (Minecraft 1.21.1): float math helpers.
package net.minecraft.util;

public class Mth {
    public static float sin(float value) {
        return (float) Math.sin(value);
    }
}
