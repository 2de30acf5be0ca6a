// Plain stand-in of net.minecraft.client.renderer.ShaderInstance (Minecraft 1.21.1): an opaque shader handle; no shaders exist here.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
