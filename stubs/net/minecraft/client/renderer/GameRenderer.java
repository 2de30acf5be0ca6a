// Plain stand-in of net.minecraft.client.renderer.GameRenderer (Minecraft 1.21.1): shader getters return no shader (nothing is drawn).
package net.minecraft.client.renderer;

public class GameRenderer {
    public static ShaderInstance getPositionTexShader() {
        return null;
    }
}
