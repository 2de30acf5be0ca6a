package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.ClientChestTableCache;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Custom item renderer for the Loot Table Fragment that overlays a small proxy
 * item from the fragment's bound loot table over a base fragment icon. Falls
 * back to the plain fragment model when no sample item is cached in
 * {@link ClientChestTableCache}.
 *
 * <p>Composes two {@code ItemStack} models using {@code ItemRenderer.renderModelLists}.
 */
public class FragmentItemRenderer extends BlockEntityWithoutLevelRenderer {
    public FragmentItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                             MultiBufferSource bufferSource, int light, int overlay) {
        Minecraft mc = Minecraft.getInstance();
        ItemRenderer itemRenderer = mc.getItemRenderer();

        // Held in hand (first or third person): draw the base fragment model
        // at half size around the block centre.
        boolean inHand = isHandContext(context);
        // This push is matched by the pop on the hand-context return and by the final pop. Both
        // exits must stay balanced.
        pose.pushPose();
        if (inHand) {
            // Scaling about the cube centre (0.5) keeps the half-size model centred in its unit
            // cube.
            pose.translate(0.5F, 0.5F, 0.5F); // pivot to centre
            pose.scale(0.5F, 0.5F, 0.5F);
            pose.translate(-0.5F, -0.5F, -0.5F);
        }

        // 1) Base fragment model, rendered from a copy without the loot table
        //    source so the plain fragment model is used.
        ItemStack baseStack = stack.copy();
        // The component is removed from a copy so the caller's stack is left untouched.
        baseStack.remove(ModDataComponents.LOOT_TABLE_SOURCE.get());
        BakedModel baseModel = itemRenderer.getModel(baseStack, mc.level, null, 0);
        RenderType baseRt = ItemBlockRenderTypes.getRenderType(baseStack, true);
        // Enchantment glint is drawn only when the base stack itself has foil.
        VertexConsumer baseVc = ItemRenderer.getFoilBufferDirect(bufferSource, baseRt, true, baseStack.hasFoil());
        itemRenderer.renderModelLists(baseModel, baseStack, light, overlay, pose, baseVc);
        if (inHand) {
            pose.popPose();
            return; // hand context: no proxy overlay
        }

        // 2) Overlay: pick the rarest cached item for this table, if any.
        LootTableSource src = stack.get(ModDataComponents.LOOT_TABLE_SOURCE.get());
        if (src != null) {
            ItemStack proxy = pickProxyStack(src);
            if (!proxy.isEmpty()) {
                BakedModel proxyModel = itemRenderer.getModel(proxy, mc.level, null, 0);
                pose.pushPose();
                // Bring the proxy model forward, tilt it and scale it down so it
                // reads as an "inset icon" on top of the fragment quad rather than
                // a full-sized replacement.
                pose.translate(0.5F, 0.5F, 1.0F);
                pose.mulPose(Axis.ZP.rotationDegrees(-20.0F));
                pose.scale(0.55F, 0.55F, 0.55F);
                pose.translate(-0.5F, -0.5F, -0.5F);

                RenderType rt = ItemBlockRenderTypes.getRenderType(proxy, true);
                VertexConsumer vc = ItemRenderer.getFoilBufferDirect(bufferSource, rt, true, proxy.hasFoil());
                itemRenderer.renderModelLists(proxyModel, proxy, light, overlay, pose, vc);
                pose.popPose();
            }
        }

        pose.popPose();
    }

    /**
     * Every other context, such as GUI, ground, fixed or head, gets the proxy overlay.
     */
    private static boolean isHandContext(ItemDisplayContext c) {
        return c == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
            || c == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
            || c == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
            || c == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
    }

    private static ItemStack pickProxyStack(LootTableSource src) {
        if (src == null) return ItemStack.EMPTY;
        // The first id that resolves to a real item wins, so the cache's ordering decides which
        // item is shown.
        List<ResourceLocation> rare = ClientChestTableCache.rarestItemsFor(src.tableId());
        for (ResourceLocation rl : rare) {
            Item item = BuiltInRegistries.ITEM.get(rl);
            // The item registry returns air for unknown ids, so the air check also skips ids that
            // are not registered.
            if (item != null && item != Items.AIR) {
                return new ItemStack(item);
            }
        }
        return ItemStack.EMPTY;
    }
}
