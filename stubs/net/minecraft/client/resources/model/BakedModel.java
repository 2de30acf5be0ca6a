// Plain stand-in of net.minecraft.client.resources.model.BakedModel (Minecraft 1.21.1): an opaque baked model (no quads here).
package net.minecraft.client.resources.model;

public interface BakedModel {
}
