// Plain stand-in of com.mojang.blaze3d.systems.RenderSystem (Minecraft 1.21.1): render state setters are no-ops (nothing is drawn).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> shader) {}

    public static void setShaderColor(float r, float g, float b, float a) {}
}
