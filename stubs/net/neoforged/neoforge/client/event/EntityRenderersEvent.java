// Plain stand-in of net.neoforged.neoforge.client.event.EntityRenderersEvent (NeoForge): RegisterRenderers keeps block entity renderer providers in RENDERERS.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        /** Stand-in lookup: block entity type -> provider (read by BlockEntityRenderDispatcher.getRenderer). */
        public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> RENDERERS = new HashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                          BlockEntityRendererProvider<T> provider) {
            RENDERERS.put(type, provider);
        }
    }
}
