// Plain stand-in of net.minecraft.client.model.geom.EntityModelSet (Minecraft 1.21.1): the set of baked entity models; empty here.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
