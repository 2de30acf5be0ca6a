// Plain stand-in of net.minecraft.client.renderer.texture.OverlayTexture (Minecraft 1.21.1): the "no overlay" packed value.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
