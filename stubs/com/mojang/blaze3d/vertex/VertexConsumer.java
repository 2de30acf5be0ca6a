// Plain stand-in of com.mojang.blaze3d.vertex.VertexConsumer (Minecraft 1.21.1): a marker for a vertex sink; no vertices are written here.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
