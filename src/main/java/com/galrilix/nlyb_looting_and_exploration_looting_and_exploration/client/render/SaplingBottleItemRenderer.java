package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Renders the sapling-bottle item as a <strong>glass bottle with the source
 * tree's sapling inside</strong>.
 *
 * <p>This renderer composes two pieces:
 * <ol>
 *   <li>A <strong>base model</strong> — the {@code tree_fragment} inventory
 *       model, used as the bottle.</li>
 *   <li>A <strong>sapling inside</strong> — an ItemStack of the sapling named
 *       by the stack's {@link ModDataComponents#TREE_SPECIES} component; its
 *       baked model is fetched via {@link ItemRenderer#getModel}, scaled down,
 *       moved into the bottle and rendered with its own textures.</li>
 * </ol>
 *
 * <p>In hand contexts only the base model is rendered, at half size.
 */
public class SaplingBottleItemRenderer extends BlockEntityWithoutLevelRenderer {
    public SaplingBottleItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                              MultiBufferSource bufferSource, int light, int overlay) {
        Minecraft mc = Minecraft.getInstance();
        ItemRenderer itemRenderer = mc.getItemRenderer();
        // Only the four first- and third-person hand contexts count as in hand. GUI, ground, fixed
        // and head contexts get the full bottle with the sapling inside.
        boolean inHand = isHandContext(context);

        // Every exit below must pop this push: the in-hand return, the missing-component return,
        // the empty-sapling return and the normal end.
        pose.pushPose();

        if (inHand) {
            // Shrink the bottle to half size around the model centre.
            pose.translate(0.5F, 0.5F, 0.5F);
            pose.scale(0.5F, 0.5F, 0.5F);
            // This halves the model around the point (0.5, 0.5, 0.5). For example, corner (0,0,0)
            // maps to (0.25,0.25,0.25) and corner (1,1,1) maps to (0.75,0.75,0.75).
            pose.translate(-0.5F, -0.5F, -0.5F);
        }

        // ---- Base: glass bottle (reuse the tree-fragment model) ----
        ModelResourceLocation bottleMrl = new ModelResourceLocation(
                ResourceLocation.fromNamespaceAndPath("nlyb_looting_and_exploration", "tree_fragment"), "inventory");
        BakedModel baseModel = mc.getModelManager().getModel(bottleMrl);
        // Vanilla glass bottle stack used for the base model's render type and vertex pass.
        ItemStack baseStack = new ItemStack(Items.GLASS_BOTTLE);
        // The base's render type comes from the vanilla glass bottle stack, not from the rendered
        // stack.
        RenderType baseRt = ItemBlockRenderTypes.getRenderType(baseStack, true);
        // Foil is false here, so the bottle itself never shows a glint, even when the sapling
        // does.
        VertexConsumer baseVc = ItemRenderer.getFoilBufferDirect(bufferSource, baseRt, true, false);
        itemRenderer.renderModelLists(baseModel, baseStack, light, overlay, pose, baseVc);

        // In hand, the bottle is drawn without its contents.
        if (inHand) {
            pose.popPose();
            return;
        }

        // ---- Interior: scaled-down sapling ----
        TreeSpecies src = stack.get(ModDataComponents.TREE_SPECIES.get());
        if (src == null) {
            pose.popPose();
            return;
        }
        ItemStack sapling = pickSaplingStack(src);
        // Unknown or air sapling ids leave an empty bottle.
        if (sapling.isEmpty()) {
            pose.popPose();
            return;
        }

        BakedModel saplingModel = itemRenderer.getModel(sapling, mc.level, null, 0);

        // This nested push keeps the sapling's transform from leaking into the outer pose. It is
        // popped before the outer pop.
        pose.pushPose();
        // Move the sapling slightly down, keep it at the bottle's depth, and scale it to about half
        // size.
        pose.translate(0.5F, 0.4375F, 0.5F);
        // After both translates, the sapling's model centre (0.5,0.5,0.5) lands at (0.5, 0.4375,
        // 0.5). Its X and Z spans become 0.2525 to 0.7475.
        pose.scale(0.495F, 0.495F, 0.495F);
        // Shift so the scaled bbox's center lands at the translated coords.
        pose.translate(-0.5F, -0.5F, -0.5F);

        RenderType rt = ItemBlockRenderTypes.getRenderType(sapling, true);
        // The glint follows the sapling stack's own foil state.
        VertexConsumer vc = ItemRenderer.getFoilBufferDirect(bufferSource, rt, true, sapling.hasFoil());
        itemRenderer.renderModelLists(saplingModel, sapling, light, overlay, pose, vc);
        pose.popPose();

        pose.popPose();
    }

    private static ItemStack pickSaplingStack(TreeSpecies src) {
        Item item = BuiltInRegistries.ITEM.get(src.saplingId());
        // Both a null item and air map to EMPTY, so the caller skips the interior.
        if (item == null || item == Items.AIR) return ItemStack.EMPTY;
        return new ItemStack(item);
    }

    private static boolean isHandContext(ItemDisplayContext c) {
        return c == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || c == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || c == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || c == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
    }
}
