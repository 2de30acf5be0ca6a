/*
 * Draws the Dripstone Extractor's container screen from the values its menu provides. renderBg
 * blits the panel texture centred in the window, then draws three bars scaled from energy, water
 * and progress values, then shows an error message chosen by the menu's error code. renderTooltip
 * checks hover areas in a fixed order: energy bar, water bar, progress bar, then empty machine
 * slots. The first match draws its tooltip and stops. render runs the base screen first and the
 * tooltips last, so tooltips are drawn over everything else.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.DripstoneExtractorBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.DripstoneExtractorMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Client-side screen for the Dripstone Extractor.
 *
 * Draws the water, energy and progress bars, an error line when the machine
 * cannot run, and hints for empty slots.
 */
public class DripstoneExtractorScreen extends AbstractContainerScreen<DripstoneExtractorMenu> {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath(
            "nlyb_looting_and_exploration", "textures/gui/container/dripstone_extractor.png");

    /**
     * These are the size of the texture region. They are also copied into imageWidth and
     * imageHeight, which the centring maths uses.
     */
    private static final int IMG_W = 176;
    private static final int IMG_H = 210;

    // Bar pixel coordinates relative to the GUI origin.
    private static final int WATER_X = 29, WATER_Y = 32, WATER_W = 12, WATER_H = 36;
    /**
     * The energy bar starts at 45, which is the water bar's x of 29 plus its width of 12 plus a
     * 4-pixel gap.
     */
    private static final int ENERGY_X = 45, ENERGY_Y = 32, ENERGY_W = 12, ENERGY_H = 36;

    /**
     * The bar runs from x 8 to x 168, leaving 8 pixels at each edge of the 176-pixel panel.
     */
    private static final int PROG_X = 8, PROG_Y = 18, PROG_W = 160, PROG_H = 6;

    // Error text sits above the player inventory label at y=116.
    private static final int ERROR_Y = 102;

    /**
     * Each bar uses three shades: fill for the body, highlight for the top row, and shadow for the
     * bottom row (and the right column on vertical bars).
     */
    private static final int ENERGY_FILL = 0xFFD92D24;
    private static final int ENERGY_HIGHLIGHT = 0xFFFF7066;
    private static final int ENERGY_SHADOW = 0xFF7A0E0A;
    private static final int WATER_FILL = 0xFF2D78D8;
    private static final int WATER_HIGHLIGHT = 0xFF8FB6FF;
    private static final int WATER_SHADOW = 0xFF143A78;
    private static final int PROGRESS_FILL = 0xFF36B23C;
    private static final int PROGRESS_HIGHLIGHT = 0xFF8AFB8E;
    private static final int PROGRESS_SHADOW = 0xFF1F6022;

    // Red error text, drawn bold at 0.7 scale over a translucent dark box.
    private static final int ERROR_COLOR = 0xFFE63027;
    private static final int ERROR_BG = 0xD8000000;

    /**
     * The label positions are set here, after super(). inventoryLabelY of 116 is the line ERROR_Y
     * sits above.
     */
    public DripstoneExtractorScreen(DripstoneExtractorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        imageWidth = IMG_W;
        imageHeight = IMG_H;
        titleLabelY = 6;
        inventoryLabelY = 116;
    }

    /**
     * Draws the body first and then the 1-pixel edges over it. A height of zero or less draws
     * nothing. At height 1 the bottom shadow row paints over the highlight row.
     */
    private static void drawVerticalBar(GuiGraphics g, int x, int y, int w, int h,
            int fill, int highlight, int shadow) {
        if (h <= 0) return;
        g.fill(x, y, x + w, y + h, fill);
        g.fill(x, y, x + w, y + 1, highlight);
        g.fill(x, y + h - 1, x + w, y + h, shadow);
        g.fill(x + w - 1, y, x + w, y + h, shadow);
    }

    /**
     * Same as the vertical bar but without a right shadow column. A width of zero or less returns
     * at once.
     */
    private static void drawHorizontalBar(GuiGraphics g, int x, int y, int w, int h,
            int fill, int highlight, int shadow) {
        if (w <= 0) return;
        g.fill(x, y, x + w, y + h, fill);
        g.fill(x, y, x + w, y + 1, highlight);
        g.fill(x, y + h - 1, x + w, y + h, shadow);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // The shader colour is reset to white so the panel texture is blitted without a tint left
        // over from earlier drawing.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // This centres the panel; for example, a 480-wide screen gives x = (480 - 176) / 2 = 152.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        g.blit(BG, x, y, 0, 0, imageWidth, imageHeight);

        // Energy bar (right, RF).
        int stored = menu.getEnergy();
        int cap = menu.getEnergyCapacity();
        // Example: 5000 stored out of 10000 gives round(36 * 0.5) = 18 pixels. The top edge moves
        // down by 36 - 18, so the bar grows upward from a fixed bottom.
        int filled = (int) Math.round(ENERGY_H * (double) stored / cap);
        if (filled > 0) {
            drawVerticalBar(g,
                    x + ENERGY_X, y + ENERGY_Y + (ENERGY_H - filled),
                    ENERGY_W, filled,
                    ENERGY_FILL, ENERGY_HIGHLIGHT, ENERGY_SHADOW);
        }

        // Water bar (left, opaque blue).
        int wStored = menu.getWater();
        int wCap = menu.getWaterCapacity();
        // Water is scaled the same way as energy. For example, a quarter-full tank fills round(36
        // * 0.25) = 9 pixels at the bottom of the slot.
        int wFilled = (int) Math.round(WATER_H * (double) wStored / wCap);
        if (wFilled > 0) {
            drawVerticalBar(g,
                    x + WATER_X, y + WATER_Y + (WATER_H - wFilled),
                    WATER_W, wFilled,
                    WATER_FILL, WATER_HIGHLIGHT, WATER_SHADOW);
        }

        // Progress bar — left-to-right opaque green.
        int progress = menu.getProgress();
        int progressMax = menu.getProgressMax();
        // Checking progressMax before dividing keeps the division safe and hides the bar when the
        // machine is idle.
        if (progress > 0 && progressMax > 0) {
            // Example: progress 50 out of 200 fills round(160 * 0.25) = 40 pixels from the left
            // edge.
            int progFilled = (int) Math.round(PROG_W * (double) progress / progressMax);
            if (progFilled > 0) {
                drawHorizontalBar(g,
                        x + PROG_X, y + PROG_Y, progFilled, PROG_H,
                        PROGRESS_FILL, PROGRESS_HIGHLIGHT, PROGRESS_SHADOW);
            }
        }

        // Error text, horizontally centered on text width.
        int err = menu.getErrorCode();
        if (err != DripstoneExtractorBlockEntity.ERROR_NONE) {
            // The three error codes map to lang keys. Any other code shows no text.
            String key = switch (err) {
                case DripstoneExtractorBlockEntity.ERROR_NO_ENERGY -> "screen.nlyb_looting_and_exploration.extractor.error.no_energy";
                case DripstoneExtractorBlockEntity.ERROR_NO_WATER -> "screen.nlyb_looting_and_exploration.extractor.error.no_water";
                case DripstoneExtractorBlockEntity.ERROR_NO_DRIPSTONES -> "screen.nlyb_looting_and_exploration.extractor.error.no_dripstones";
                default -> null;
            };
            if (key != null) {
                Component text = Component.translatable(key)
                        .withStyle(ChatFormatting.BOLD);
                // The text is centred on the panel's middle, x + 88, and its top edge sits at y +
                // 102.
                drawScaledErrorText(g, text, x + imageWidth / 2, y + ERROR_Y);
            }
        }
    }

    /**
     * Draws the error text at 0.7 scale via a pose-stack transform, centered on
     * `centerX` with the top edge at `top`. Also paints a translucent dark
     * rectangle behind the text so the message stays legible.
     */
    private void drawScaledErrorText(GuiGraphics g, Component text, int centerX, int top) {
        final float scale = 0.7f;
        int rawW = font.width(text);
        // The text is measured at full size and then scaled. A raw width of 100 gives 70 pixels,
        // and the line height of 9 gives ceil(6.3) = 7.
        int scaledW = (int) Math.ceil(rawW * scale);
        int scaledH = (int) Math.ceil(9 * scale);

        // Box behind the text with a little padding.
        int bgL = centerX - scaledW / 2 - 2;
        int bgR = centerX + scaledW / 2 + 2;
        int bgT = top - 1;
        int bgB = top + scaledH + 1;
        g.fill(bgL, bgT, bgR, bgB, ERROR_BG);

        // Render the text scaled from its top-left corner.
        g.pose().pushPose();
        // Translating first puts the text's left edge at screen coordinates, and the scale then
        // shrinks the glyphs from that point. pushPose and popPose keep the transform from
        // affecting later drawing.
        g.pose().translate(centerX - scaledW / 2f, top, 0f);
        g.pose().scale(scale, scale, 1f);
        g.drawString(font, text, 0, 0, ERROR_COLOR, false);
        g.pose().popPose();
    }

    @Override
    @SuppressWarnings("null")
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // The base call handles the tooltip for an item in a hovered slot. The custom tooltips
        // below are drawn after it.
        super.renderTooltip(g, mouseX, mouseY);
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Energy bar tooltip — exact RF / RF capacity.
        if (mouseX >= x + ENERGY_X && mouseX < x + ENERGY_X + ENERGY_W
                && mouseY >= y + ENERGY_Y && mouseY < y + ENERGY_Y + ENERGY_H) {
            // The bounds are half-open, matching the drawn bar's area. Returning after drawing
            // means only one custom tooltip shows per frame.
            g.renderTooltip(font, List.of(
                            Component.literal(menu.getEnergy() + " / " + menu.getEnergyCapacity() + " RF")),
                    Optional.empty(), mouseX, mouseY);
            return;
        }

        if (mouseX >= x + WATER_X && mouseX < x + WATER_X + WATER_W
                && mouseY >= y + WATER_Y && mouseY < y + WATER_Y + WATER_H) {
            // The water tooltip shows two lines: the current and maximum amounts, then a help
            // line.
            g.renderTooltip(font, List.of(
                            Component.translatable("tooltip.nlyb_looting_and_exploration.extractor.water",
                                    menu.getWater(), menu.getWaterCapacity())
                                    .withStyle(ChatFormatting.AQUA),
                            Component.translatable("tooltip.nlyb_looting_and_exploration.extractor.water_help")
                                    .withStyle(ChatFormatting.GRAY)),
                    Optional.empty(), mouseX, mouseY);
            return;
        }

        if (mouseX >= x + PROG_X && mouseX < x + PROG_X + PROG_W
                && mouseY >= y + PROG_Y && mouseY < y + PROG_Y + PROG_H) {
            int p = menu.getProgress();
            int pm = menu.getProgressMax();
            // Math.max(1, pm) avoids dividing by zero. Example: p = 50 and pm = 200 give 25%, and
            // (200 - 50) / 20 = 7 seconds, because integer division drops the half and the game
            // runs 20 ticks per second.
            int pct = (int) Math.round(100.0 * p / Math.max(1, pm));
            int secondsRemaining = Math.max(0, (pm - p) / 20);
            g.renderTooltip(font, List.of(
                            Component.literal(pct + "%").withStyle(ChatFormatting.GREEN),
                            Component.literal(secondsRemaining + "s remaining").withStyle(ChatFormatting.GRAY)),
                    Optional.empty(), mouseX, mouseY);
            return;
        }

        // Hints appear only for empty slots; a filled slot's item tooltip comes from the base call
        // above.
        if (hoveredSlot != null && !hoveredSlot.hasItem()) {
            String key = slotTooltipKey(hoveredSlot.index);
            if (key != null) {
                g.renderTooltip(font,
                        List.of(Component.translatable(key)
                                .withStyle(ChatFormatting.GRAY)),
                        Optional.empty(), mouseX, mouseY);
            }
        }
    }

    /**
     * Maps a menu slot index to a tooltip lang key. Returns null if no tooltip
     * should fire for this slot.
     * <ul>
     *   <li>0..5 — dripstone input grid</li>
     *   <li>6..11 — output grid</li>
     *   <li>12 — water input bucket</li>
     *   <li>13 — empty bucket output</li>
     *   <li>14..17 — upgrade slots</li>
     * </ul>
     */
    private static String slotTooltipKey(int slotIndex) {
        // The checks are ordered, so each one only sees indices not caught above it. The ranges
        // must therefore rise in this order: dripstone, output, water, bucket, upgrade. Anything
        // at or past the container end returns null.
        if (slotIndex >= DripstoneExtractorMenu.MENU_CONTAINER_END) return null;
        if (slotIndex < DripstoneExtractorMenu.MENU_DRIPSTONE_END) return "tooltip.nlyb_looting_and_exploration.extractor.slot.dripstone";
        if (slotIndex < DripstoneExtractorMenu.MENU_OUTPUT_END) return "tooltip.nlyb_looting_and_exploration.extractor.slot.output";
        if (slotIndex == DripstoneExtractorMenu.MENU_WATER_IN) return "tooltip.nlyb_looting_and_exploration.extractor.slot.water_in";
        if (slotIndex == DripstoneExtractorMenu.MENU_BUCKET_OUT) return "tooltip.nlyb_looting_and_exploration.extractor.slot.bucket_out";
        if (slotIndex < DripstoneExtractorMenu.MENU_UPGRADE_END) return "tooltip.nlyb_looting_and_exploration.extractor.slot.upgrade";
        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background (dimming and panel) first.
        super.render(g, mouseX, mouseY, partialTick);
        // renderTooltip is called after the base render, so tooltips are drawn on top of the slots
        // and labels.
        this.renderTooltip(g, mouseX, mouseY);
    }
}
