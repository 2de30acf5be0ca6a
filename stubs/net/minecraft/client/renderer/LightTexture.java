// Plain stand-in of net.minecraft.client.renderer.LightTexture (Minecraft 1.21.1): packed light values (block light in bits 4-7, sky light in bits 20-23).
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
