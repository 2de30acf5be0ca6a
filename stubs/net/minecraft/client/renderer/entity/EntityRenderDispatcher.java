// Plain stand-in of net.minecraft.client.renderer.entity.EntityRenderDispatcher (Minecraft 1.21.1): only the camera orientation (identity unless the caller sets it).
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    /** Stand-in: the camera rotation billboards face; settable by the caller. */
    public final Quaternionf camera = new Quaternionf();

    public Quaternionf cameraOrientation() {
        return camera;
    }
}
