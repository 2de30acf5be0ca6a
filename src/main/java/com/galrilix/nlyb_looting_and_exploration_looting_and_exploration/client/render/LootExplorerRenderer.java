package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlock;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.LootTableFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.ClientChestTableCache;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

/**
 * Floating loot hologram above the Loot Explorer Block, shown while it holds a
 * complete loot table fragment. Two modes:
 *
 * <ol>
 *   <li><b>Block previews</b>: if a structure sample (server-pushed or built-in)
 *       exists for a structure of the bound table, spins a miniature of the
 *       structure above the block.</li>
 *   <li><b>Item fallback</b>: otherwise the rarest items of the table orbit
 *       above the block, ItemDisplayContext.GROUND.</li>
 * </ol>
 *
 * <p>While the block state is {@link LootExplorerBlock#ACTIVE}, an orbiting ender
 * eye and a progress label are drawn as well. Off-screen rendering is disabled by
 * {@link #shouldRenderOffScreen(LootExplorerBlockEntity)}.
 */
public class LootExplorerRenderer implements BlockEntityRenderer<LootExplorerBlockEntity> {
    /** Largest edge of the structure preview, in blocks. */
    private static final float TARGET_SIZE = 0.5f;
    /** Height above the BE origin where the hologram floats. */
    private static final float HOVER_CENTER_Y = 1.4f;
    /**
     * Bob amplitude is in blocks. sin(t × 0.05) gives a period of about 126 ticks, or roughly 6.3
     * s.
     */
    private static final float HOVER_AMPLITUDE = 0.03f;
    /** deg/tick; 12° per second at 20 TPS. */
    private static final float ROTATION_SPEED_DEG_PER_TICK = 0.6f;

    public LootExplorerRenderer(BlockEntityRendererProvider.Context ctx) {
        // Attaching here means server-pushed samples are parsed from the moment the first renderer
        // exists.
        SampleCache.ensureListener();
    }

    @Override
    public void render(LootExplorerBlockEntity be, float partialTicks,
                       PoseStack pose, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {
        // Nothing is drawn unless the fragment slot holds a complete fragment carrying a loot
        // table source.
        ItemStack fragment = be.getInternalItems().getStackInSlot(LootExplorerBlockEntity.FRAGMENT_SLOT);
        if (fragment.isEmpty() || !(fragment.getItem() instanceof LootTableFragmentItem fi) || !fi.isComplete()) {
            return;
        }
        LootTableSource src = fragment.get(ModDataComponents.LOOT_TABLE_SOURCE.get());
        if (src == null) return;

        // Try a block sample first; fall back to items.
        StructureSample sample = pickSample(src.tableId());
        // With no client level, time falls back to partialTicks alone, so the animation stays
        // still.
        float gameTime = (Minecraft.getInstance().level == null ? 0L : Minecraft.getInstance().level.getGameTime())
            + partialTicks;
        // Example: at gameTime 700, 700 × 0.6 = 420, and 420 % 360 gives a yaw of 60°.
        float yaw = (gameTime * ROTATION_SPEED_DEG_PER_TICK) % 360f;
        float bob = Mth.sin(gameTime * 0.05f) * HOVER_AMPLITUDE;

        if (sample != null) {
            renderStructure(sample, pose, bufferSource, yaw, bob);
        } else {
            List<ItemStack> rare = pickRareStacks(src.tableId());
            if (!rare.isEmpty()) {
                renderItems(rare, pose, bufferSource, packedLight, gameTime, bob);
            }
        }
        // Orbiting eye and progress label — only while the block is active.
        BlockState state = be.getBlockState();
        // Checking the block type first matters because getValue throws if the state lacks ACTIVE,
        // for example while the block is being replaced.
        if (state.getBlock() instanceof LootExplorerBlock && state.getValue(LootExplorerBlock.ACTIVE)) {
            renderEnderEye(pose, bufferSource, gameTime, bob);
            renderProgressText(be, pose, bufferSource);
        }
    }

    /** Orbiting ender eye with a pulsing radius — same axis as structure/items. */
    private void renderEnderEye(PoseStack pose, MultiBufferSource bufferSource,
                                float gameTime, float bob) {
        Minecraft mc = Minecraft.getInstance();
        int light = LightTexture.pack(15, 15);
        // The eye turns at 1.5°/tick, 2.5× the structure spin, in the opposite direction.
        float orbitYaw = -(gameTime * ROTATION_SPEED_DEG_PER_TICK * 2.5f) % 360f;
        // The radius pulses between 0.40 and 0.50 blocks.
        float radius = 0.45f + Mth.sin(gameTime * 0.04f) * 0.05f;
        double rad = Math.toRadians(orbitYaw);
        double dx = Math.cos(rad) * radius;
        double dz = Math.sin(rad) * radius;
        // The eye rises and falls ±0.18 on top of the shared bob.
        double dy = bob + Mth.sin(gameTime * 0.08f) * 0.18f;
        pose.pushPose();
        pose.translate(0.5 + dx, HOVER_CENTER_Y + dy, 0.5 + dz);
        pose.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
        pose.scale(0.4f, 0.4f, 0.4f);
        // Any failure is swallowed so the eye cannot abort the label drawn after it.
        try {
            mc.getItemRenderer().renderStatic(new ItemStack(Items.ENDER_EYE),
                ItemDisplayContext.GROUND, light, OverlayTexture.NO_OVERLAY,
                pose, bufferSource, mc.level, 0);
        } catch (Throwable ignored) {
        }
        pose.popPose();
    }

    /** Billboarded label: hourglass with the pending output count while generating, otherwise "x%". */
    private void renderProgressText(LootExplorerBlockEntity be, PoseStack pose,
                                    MultiBufferSource bufferSource) {
        int progressMax = be.getProgressMax();
        // Returning here also guards the percentage division below against a zero maximum.
        if (progressMax <= 0) return;

        Component text;
        if (be.isGenerating()) {
            // Number of items still pending output.
            int remaining = be.getPendingOutputSize();
            text = Component.literal("⌛ " + remaining);
        } else {
            // Progress as a percentage of the maximum.
            int progress = be.getProgress();
            // Example: progress 37 of 120 gives 30.8, which rounds to 31%.
            int pct = (int) Math.round(100.0 * progress / progressMax);
            text = Component.literal(pct + "%");
        }

        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        pose.pushPose();
        // The label sits at y 2.25, above the hologram centred at 1.4.
        pose.translate(0.5, 2.25, 0.5);
        pose.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
        // Negative X and Y turn the font's y-down glyph space upright after the camera rotation.
        // Each font pixel is 0.018 blocks.
        pose.scale(-0.018f, -0.018f, 0.018f);
        Matrix4f matrix = pose.last().pose();
        // This shifts the text left by half its width so it is centred on the block.
        float halfWidth = -(font.width(text) / 2.0f);
        font.drawInBatch(text, halfWidth, 0, 0xFFFFFFFF, false, matrix,
            bufferSource, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        pose.popPose();
    }

    /**
     * The first listed structure that has any sample, server or built-in, is used.
     */
    private static StructureSample pickSample(ResourceLocation tableId) {
        for (ResourceLocation s : ClientChestTableCache.structuresFor(tableId)) {
            StructureSample sample = SampleCache.get(s);
            if (sample != null) return sample;
        }
        return null;
    }

    /**
     * Ids that do not resolve are dropped. If none resolve the list is empty and no items are
     * drawn.
     */
    private static List<ItemStack> pickRareStacks(ResourceLocation tableId) {
        List<ItemStack> out = new ArrayList<>();
        for (ResourceLocation itemId : ClientChestTableCache.rarestItemsFor(tableId)) {
            Item item = BuiltInRegistries.ITEM.get(itemId);
            if (item != null && item != Items.AIR) {
                out.add(new ItemStack(item));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ render

    private void renderStructure(StructureSample sample, PoseStack pose,
                                 MultiBufferSource bufferSource, float yaw, float bob) {
        Vec3i size = sample.size;
        int maxDim = Math.max(size.getX(), Math.max(size.getY(), size.getZ()));
        // This guards the scale division against an empty size.
        if (maxDim <= 0) return;
        // Example: the desert pyramid's largest edge is 11, so the scale is about 0.045 and the
        // whole miniature spans 0.5 blocks.
        float scale = TARGET_SIZE / maxDim;

        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        // Every block gets full brightness and packedLight is ignored, so the hologram looks the
        // same in dark rooms.
        int light = LightTexture.pack(15, 15); // holograms glow — don't darken

        pose.pushPose();
        pose.translate(0.5, HOVER_CENTER_Y + bob, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.scale(scale, scale, scale);
        // This runs after the scale, so the offset is in sample blocks. It moves the sample's
        // centre onto the pivot so it spins around its middle.
        pose.translate(-size.getX() / 2.0, -size.getY() / 2.0, -size.getZ() / 2.0);

        for (StructureSample.PlacedBlock pb : sample.blocks) {
            pose.pushPose();
            pose.translate(pb.pos().getX(), pb.pos().getY(), pb.pos().getZ());
            try {
                dispatcher.renderSingleBlock(pb.state(), pose, bufferSource, light, OverlayTexture.NO_OVERLAY);
            } catch (Throwable ignored) {
                // A broken state shouldn't take the whole renderer down.
            }
            pose.popPose();
        }

        pose.popPose();
    }

    private void renderItems(List<ItemStack> stacks, PoseStack pose,
                             MultiBufferSource bufferSource, int packedLight,
                             float gameTime, float bob) {
        Minecraft mc = Minecraft.getInstance();
        ItemRenderer itemRenderer = mc.getItemRenderer();
        int light = LightTexture.pack(15, 15);

        float orbitYaw = (gameTime * ROTATION_SPEED_DEG_PER_TICK * 2f) % 360f;
        int n = stacks.size();
        // A single item sits on the axis. Otherwise items are spaced 360 / n degrees apart, for
        // example 120° for three.
        float radius = n > 1 ? 0.35f : 0f;

        pose.pushPose();
        pose.translate(0.5, HOVER_CENTER_Y + bob, 0.5);

        for (int i = 0; i < n; i++) {
            float angle = orbitYaw + (360f / n) * i;
            double rad = Math.toRadians(angle);
            double dx = Math.cos(rad) * radius;
            double dz = Math.sin(rad) * radius;
            pose.pushPose();
            pose.translate(dx, 0, dz);
            // Each item turns by its own orbit angle, so all keep the same orientation relative to
            // the centre.
            pose.mulPose(Axis.YP.rotationDegrees(-angle));
            pose.scale(0.6f, 0.6f, 0.6f);
            try {
                itemRenderer.renderStatic(stacks.get(i), ItemDisplayContext.GROUND,
                    light, OverlayTexture.NO_OVERLAY, pose, bufferSource, mc.level, 0);
            } catch (Throwable ignored) {
                // A failing item renderer shouldn't take the whole renderer down.
            }
            pose.popPose();
        }

        pose.popPose();
    }

    // ---------------------------------------------------------------- helpers

    @Override
    public boolean shouldRenderOffScreen(LootExplorerBlockEntity be) {
        // With false, the hologram is culled together with the block entity's normal bounds.
        return false;
    }

    @Override
    public int getViewDistance() {
        // The hologram is drawn only within 64 blocks of the camera.
        return 64;
    }
}
