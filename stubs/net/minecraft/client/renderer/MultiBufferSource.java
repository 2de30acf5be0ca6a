// Plain stand-in of net.minecraft.client.renderer.MultiBufferSource (Minecraft 1.21.1): hands out a vertex sink per render type (the caller supplies it, e.g. a lambda).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);
}
