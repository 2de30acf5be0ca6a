// Plain stand-in of net.minecraft.client.renderer.entity.ItemRenderer (Minecraft 1.21.1): item draws are recorded in `calls`; items with a registered IClientItemExtensions render through its custom renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

public class ItemRenderer {
    /** Stand-in record: "renderStatic <item> <context> <light> <overlay> <pose>" and "renderModelLists <model> <item> <light> <overlay> <pose>". */
    public final List<String> calls = new ArrayList<>();
    private final ModelManager modelManager;
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(ModelManager modelManager, BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        this.modelManager = modelManager;
        this.blockEntityRenderer = new BlockEntityWithoutLevelRenderer(dispatcher, modelSet);
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
        return blockEntityRenderer;
    }

    /** The item's inventory model, e.g. "minecraft:diamond#inventory". */
    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // The game resolves item-property overrides on the model; here each item gets its one
        // inventory model, whatever the stack, level or holder.
        return modelManager.getModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, Level level, int seed) {
        // Unlike the game, the pose is never changed: the game applies the model's display
        // transform for the context and recentres by half a block before drawing.
        if (stack.isEmpty()) return;
        calls.add("renderStatic " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + context + " " + light + " " + overlay + " " + pose.last());
        // The game chooses the custom renderer by the baked model's flag; here it depends only on
        // whether an extension was registered.
        var ext = RegisterClientExtensionsEvent.EXTENSIONS.get(stack.getItem());
        if (ext != null) {
            // Items with a custom renderer (builtin/entity models) draw through it.
            ext.getCustomRenderer().renderByItem(stack, context, pose, buffers, light, overlay);
        } else {
            BakedModel model = getModel(stack, level, null, seed);
            renderModelLists(model, stack, light, overlay, pose,
                    getFoilBufferDirect(buffers, ItemBlockRenderTypes.getRenderType(stack, true), true, stack.hasFoil()));
        }
    }

    public void renderModelLists(BakedModel model, ItemStack stack, int light, int overlay, PoseStack pose, VertexConsumer consumer) {
        calls.add("renderModelLists " + model + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + light + " " + overlay + " " + pose.last());
    }

    /** Stand-in: the glint layer is not drawn, so this is the plain buffer of the render type. */
    public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffers, RenderType type, boolean noEntity, boolean withGlint) {
        return buffers.getBuffer(type);
    }
}
