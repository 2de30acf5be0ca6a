package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.TreeMinimizerBlockEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders the bound tree as the Tree Minimizer BE's "current shape", decoded
 * from the block entity's current sample tag via {@link StructureSample}.
 *
 * <p>Each block is drawn with
 * {@link BlockRenderDispatcher#renderSingleBlock} using
 * {@link OverlayTexture#NO_OVERLAY} and a fixed max-light
 * {@code LightTexture.pack(15, 15)}. Exceptions during block rendering
 * are swallowed so one bad block does not abort the whole render.
 */
public class TreeMinimizerRenderer implements BlockEntityRenderer<TreeMinimizerBlockEntity> {

    /** Rendered size of the tree's largest dimension, in blocks. */
    private static final float TARGET_SIZE = 0.78f;

    /** Y of the rendered tree's centre, relative to the block origin. */
    private static final float DOME_CENTER_Y = 1.1f;

    /**
     * The cache is keyed by tag identity (==), not by contents. Changes made inside the same tag
     * instance are not re-parsed.
     */
    private CompoundTag cachedTag;
    private List<StructureSample.PlacedBlock> cachedSortedBlocks;
    private Vec3i cachedSize;

    public TreeMinimizerRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(TreeMinimizerBlockEntity be, float partialTicks, PoseStack pose,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // While growing, draw the bound sapling instead of the tree shape.
        if (be.isGrowingPhase()) {
            renderGrowingSapling(be, pose, bufferSource);
            return;
        }
        CompoundTag tag = be.getCurrentSampleTag();
        if (tag == null) return;

        // Parse once per tag instance; downsample to at most 2000 blocks.
        if (tag != cachedTag) {
            try {
                StructureSample s = StructureSample.cap(
                        StructureSample.fromTag(tag),
                        SampleCache.MAX_RENDER_BLOCKS);
                // Sort a copy so the sample's own list is not reordered. Y-major order makes any
                // prefix of the list the lowest layers.
                List<StructureSample.PlacedBlock> sorted = new ArrayList<>(s.blocks);
                sorted.sort(Comparator
                        .comparingInt((StructureSample.PlacedBlock pb) -> pb.pos().getY())
                        .thenComparingInt(pb -> pb.pos().getX())
                        .thenComparingInt(pb -> pb.pos().getZ()));
                cachedSortedBlocks = sorted;
                cachedSize = s.size;
                // cachedTag is set last, so a throw mid-parse falls into the catch, which caches
                // an empty result for this tag.
                cachedTag = tag;
            } catch (Throwable t) {
                // Mark the tag as cached-empty so we don't retry the
                // decode every frame on a corrupted payload.
                cachedTag = tag;
                cachedSortedBlocks = List.of();
                cachedSize = new Vec3i(1, 1, 1);
            }
        }
        // This also covers the state before any tag has been parsed.
        if (cachedSortedBlocks == null || cachedSortedBlocks.isEmpty()) return;

        // Bottom-up cutoff: render the lowest share of the height-sorted list so the
        // tree visibly shrinks from the top as the remaining fraction drops.
        float fraction = be.getRemainingTreeFraction();
        if (fraction <= 0f) return;
        int total = cachedSortedBlocks.size();
        // Rounding up means any positive fraction shows at least one block. For example, 1667
        // blocks at 0.25 gives ceil(416.75) = 417.
        int rendered = (int) Math.ceil(total * fraction);
        if (rendered <= 0) return;

        renderTree(rendered, pose, bufferSource);
    }

    /**
     * Growing-phase fallback: render the block of the item registered under
     * {@link TreeMinimizerBlockEntity#getBoundSpeciesId}, looked up via
     * {@link BuiltInRegistries#ITEM}, at 70 % size with full-bright light.
     * Renders nothing if there is no id or the item has no block.
     */
    private void renderGrowingSapling(TreeMinimizerBlockEntity be, PoseStack pose, MultiBufferSource bufferSource) {
        ResourceLocation sid = be.getBoundSpeciesId();
        if (sid == null) return;
        Item saplingItem = BuiltInRegistries.ITEM.get(sid);
        if (saplingItem == null) return;
        // A non-block item maps to air, which the isAir check below catches.
        Block block = Block.byItem(saplingItem);
        if (block == null) return;
        BlockState saplingState = block.defaultBlockState();
        if (saplingState.isAir()) return;

        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        int light = LightTexture.pack(15, 15);
        float s = 0.7f;

        pose.pushPose();
        // Centre the sapling on X/Z and raise it to just below the top of the block.
        pose.translate(0.5, 0.95, 0.5);
        pose.scale(s, s, s);
        // After scaling by 0.7, the block spans X and Z from 0.15 to 0.85, and Y from 0.95 to
        // 1.65. It sits on the top face, with its base centred.
        pose.translate(-0.5, 0, -0.5);
        try {
            dispatcher.renderSingleBlock(saplingState, pose, bufferSource, light, OverlayTexture.NO_OVERLAY);
        } catch (Throwable ignored) {}
        pose.popPose();
    }

    private void renderTree(int blocksToRender, PoseStack pose, MultiBufferSource bufferSource) {
        Vec3i size = cachedSize;
        // The largest dimension sets the scale for all axes, so proportions are kept. For example,
        // a 7x12x5 tree gives scale 0.78 / 12 = 0.065.
        int maxDim = Math.max(size.getX(), Math.max(size.getY(), size.getZ()));
        if (maxDim <= 0) return;
        float scale = TARGET_SIZE / maxDim;

        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        // Fixed full-bright light.
        int light = LightTexture.pack(15, 15);

        pose.pushPose();
        pose.translate(0.5f, DOME_CENTER_Y, 0.5f);
        pose.scale(scale, scale, scale);
        // This centres the bbox on (0.5, 1.1, 0.5). The largest dimension then spans 1.1 ± 0.39
        // blocks.
        pose.translate(-size.getX() / 2.0, -size.getY() / 2.0, -size.getZ() / 2.0);

        for (int i = 0; i < blocksToRender; i++) {
            StructureSample.PlacedBlock pb = cachedSortedBlocks.get(i);
            BlockState state = pb.state();
            if (state == null || state.isAir()) continue;
            pose.pushPose();
            pose.translate(pb.pos().getX(), pb.pos().getY(), pb.pos().getZ());
            try {
                dispatcher.renderSingleBlock(state, pose, bufferSource, light, OverlayTexture.NO_OVERLAY);
            } catch (Throwable ignored) {
                // Swallow per-block exceptions — a single malformed block
                // must not abort the whole BE render.
            }
            pose.popPose();
        }
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(TreeMinimizerBlockEntity be) {
        return false;
    }

    @Override
    public int getViewDistance() {
        // The renderer is drawn from up to 64 blocks away.
        return 64;
    }

}
