// Plain stand-in of net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher (Minecraft 1.21.1): finds the renderer registered for a block entity's type, built once from its provider.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    /** Returns null when no renderer was registered for the block entity's type. */
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.getType(), type -> {
            BlockEntityRendererProvider<?> provider = EntityRenderersEvent.RegisterRenderers.RENDERERS.get(type);
            if (provider == null) return null;
            Minecraft mc = Minecraft.getInstance();
            return provider.create(new BlockEntityRendererProvider.Context(this, mc.getBlockRenderer(), mc.getItemRenderer(),
                    mc.getEntityRenderDispatcher(), mc.getEntityModels(), mc.font));
        });
    }
}
