/*
 * Draws the tree minimizer's window with the same layout, bars, banner and tooltips as
 * LootExplorerScreen. Its differences are the error codes, taken from TreeMinimizerBlockEntity,
 * and the tree-specific fuel help line. renderBg sizes each bar from the menu's current and
 * maximum values each frame and passes the rectangles to the shared bar painters. render draws
 * through the base screen and then calls renderTooltip, which adds at most one custom tooltip.
 * Every coordinate is offset from the centered panel's corner.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.TreeMinimizerBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.TreeMinimizerMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class TreeMinimizerScreen extends AbstractContainerScreen<TreeMinimizerMenu> {
    /**
     * The texture's top-left 176x210 region is blitted at texture coordinates 0,0.
     */
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("nlyb_looting_and_exploration", "textures/gui/container/loot_explorer.png");

    // Reuses the loot explorer's 176x210 texture.
    private static final int IMG_W = 176;
    private static final int IMG_H = 210;

    // Energy bar region (fills bottom-up).
    private static final int ENERGY_X = 29;
    private static final int ENERGY_Y = 32;
    private static final int ENERGY_W = 12;
    private static final int ENERGY_H = 36;

    // Fuel bar region (fills bottom-up).
    private static final int FUEL_X = 45;
    private static final int FUEL_Y = 32;
    private static final int FUEL_W = 12;
    private static final int FUEL_H = 36;
    /**
     * With its 160 px width, the progress strip runs from 8 to 168, leaving an 8 px margin on each
     * side of the 176 px panel.
     */
    private static final int PROG_X = 8;
    private static final int PROG_Y = 18;
    private static final int PROG_W = 160;
    private static final int PROG_H = 6;

    // Error text position (relative).
    private static final int ERROR_Y = 102;
    
    // Energy bar colors
    private static final int ENERGY_FILL = 0xFFD92D24;
    private static final int ENERGY_HIGHLIGHT = 0xFFFF7066;
    private static final int ENERGY_SHADOW = 0xFF7A0E0A;
    
    // Fuel bar colors
    private static final int FUEL_FILL = 0xFF35A3D8;
    private static final int FUEL_HIGHLIGHT = 0xFF8FE2FF;
    private static final int FUEL_SHADOW = 0xFF184B6A;
    
    // Progress bar colors
    private static final int PROGRESS_FILL = 0xFF36B23C;
    private static final int PROGRESS_HIGHLIGHT = 0xFF8AFB8E;
    private static final int PROGRESS_SHADOW = 0xFF1F6022;
    
    // Error text color
    private static final int ERROR_COLOR = 0xFFE63027;

    /**
     * Copies the panel size used for centering; the title sits 6 px down and the inventory label
     * at 210 - 94 = 116 px.
     */
    public TreeMinimizerScreen(TreeMinimizerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = IMG_W;
        this.imageHeight = IMG_H;
        this.titleLabelY = 6;
        this.inventoryLabelY = IMG_H - 94;
    }

    /**
     * Draw order matters: the right shadow covers the highlight's last pixel. A height of one
     * still paints every layer on the same row.
     */
    private static void drawVerticalBar(GuiGraphics g, int x, int y, int w, int h, int fill, int highlight, int shadow) {
        if (h <= 0) return;
        // Fill
        g.fill(x, y, x + w, y + h, fill);
        // Top highlight
        g.fill(x, y, x + w, y + 1, highlight);
        // Bottom shadow
        g.fill(x, y + h - 1, x + w, y + h, shadow);
        // Right shadow
        g.fill(x + w - 1, y, x + w, y + h, shadow);
        // Left edge
        g.fill(x, y + 1, x + 1, y + h - 1, lighten(fill));
    }

    /**
     * Only a top highlight and a bottom shadow; a non-positive width draws nothing.
     */
    private static void drawHorizontalBar(GuiGraphics g, int x, int y, int w, int h, int fill, int highlight, int shadow) {
        if (w <= 0) return;
        // Fill
        g.fill(x, y, x + w, y + h, fill);
        // Top highlight
        g.fill(x, y, x + w, y + 1, highlight);
        // Bottom shadow
        g.fill(x, y + h - 1, x + w, y + h, shadow);
    }

    /**
     * Brightens each channel by 36, clamped at 255, with alpha forced opaque: FUEL_FILL 0xFF35A3D8
     * becomes 0xFF59C7FC.
     */
    private static int lighten(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        r = Math.min(255, r + 0x24);
        g = Math.min(255, g + 0x24);
        b = Math.min(255, b + 0x24);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Integer halving centers the panel, so an odd leftover pixel goes to the right or bottom.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        g.blit(BG, x, y, 0, 0, imageWidth, imageHeight);

        // Energy fill (bottom-up).
        int stored = this.menu.getEnergy();
        int cap = this.menu.getEnergyCapacity();
        // Rounded to the nearest pixel, so 10 of 1000 gives 0.36 px, which rounds to 0 and shows
        // no bar.
        int filled = (int) Math.round((double) ENERGY_H * stored / cap);

        if (filled > 0) {
            drawVerticalBar(
                g, x + ENERGY_X, y + ENERGY_Y + (ENERGY_H - filled), ENERGY_W, filled,
                ENERGY_FILL, ENERGY_HIGHLIGHT, ENERGY_SHADOW);
        }

        // Fuel fill (bottom-up).
        int fuelVal = this.menu.getFuel();
        int fuelMax = this.menu.getFuelMax();
        // Example: fuel 1 of 6 gives 6 px, starting 30 px down the region.
        int fuelFilled = (int) Math.round((double) FUEL_H * fuelVal / fuelMax);

        if (fuelFilled > 0) {
            drawVerticalBar(
                g, x + FUEL_X, y + FUEL_Y + (FUEL_H - fuelFilled), FUEL_W, fuelFilled,
                FUEL_FILL, FUEL_HIGHLIGHT, FUEL_SHADOW);
            // Draw segment dividers every 1/6 of the bar height.
            for (int i = 1; i < 6; i++) {
                // Offsets 5, 11, 17, 23 and 29; with 6 px filled the top is at offset 30, so no
                // divider is drawn.
                int sy = y + FUEL_Y + (int) (FUEL_H * i / 6.0) - 1;
                if (sy < y + FUEL_Y + (FUEL_H - fuelFilled)) continue;
                if (sy >= y + FUEL_Y + FUEL_H) continue;
                g.fill(x + FUEL_X, sy, x + FUEL_X + FUEL_W, sy + 1, 0x60000000);
            }
        }

        // Progress bar (horizontal).
        int progress = this.menu.getProgress();
        int progressMax = this.menu.getProgressMax();
        if (progress > 0 && progressMax > 0) {
            // Progress 199 of 200 rounds to 159.2 -> 159 px, not quite full.
            int progFilled = (int) Math.round((double) PROG_W * progress / progressMax);
            if (progFilled > 0) {
                drawHorizontalBar(g, x + PROG_X, y + PROG_Y, progFilled, PROG_H,
                    PROGRESS_FILL, PROGRESS_HIGHLIGHT, PROGRESS_SHADOW);
            }
        }

        // Any value other than ERROR_NONE shows the banner, centered at x + 88 and 102 px down.
        int err = this.menu.getErrorCode();
        if (err != TreeMinimizerBlockEntity.ERROR_NONE) {
            // The no-fuel code selects the no-fuel key; any other error code selects output-full.
            String key = err == TreeMinimizerBlockEntity.ERROR_NO_FUEL ? "screen.nlyb_looting_and_exploration.error.no_fuel"
                              : "screen.nlyb_looting_and_exploration.error.output_full";
            Component text = Component.translatable(key).withStyle(ChatFormatting.BOLD);
            drawScaledErrorText(g, text, x + (imageWidth / 2), y + ERROR_Y);
        }
    }

    /**
     * Text scaled to 0.7 sits over a black box at alpha 0xD8, padded 2 px sideways and 1 px
     * vertically; 60 px text scales to 42 px, so the box spans centerX - 23 to centerX + 23.
     */
    private void drawScaledErrorText(GuiGraphics g, Component text, int centerX, int top) {
        final float scale = 0.7f;
        int rawW = this.font.width(text);
        int scaledW = (int) Math.ceil(rawW * scale);
        int scaledH = (int) Math.ceil(9 * scale);
        int bgL = centerX - (scaledW / 2) - 2;
        int bgR = centerX + (scaledW / 2) + 2;
        int bgT = top - 1;
        int bgB = top + scaledH + 1;
        g.fill(bgL, bgT, bgR, bgB, 0xD8000000);
        g.pose().pushPose();
        g.pose().translate(centerX - (scaledW / 2f), top, 0);
        g.pose().scale(scale, scale, 1f);
        g.drawString(this.font, text, 0, 0, ERROR_COLOR, false);
        g.pose().popPose();
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // The base tooltip for filled slots comes first; each region below returns once drawn.
        super.renderTooltip(g, mouseX, mouseY);

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        if (mouseX >= x + ENERGY_X && mouseX < x + ENERGY_X + ENERGY_W
            && mouseY >= y + ENERGY_Y && mouseY < y + ENERGY_Y + ENERGY_H) {
            g.renderTooltip(
                this.font,
                List.of(Component.literal(this.menu.getEnergy() + " / " + this.menu.getEnergyCapacity() + " RF")),
                Optional.empty(),
                mouseX,
                mouseY);
            return;
        }

        if (mouseX >= x + FUEL_X && mouseX < x + FUEL_X + FUEL_W
            && mouseY >= y + FUEL_Y && mouseY < y + FUEL_Y + FUEL_H) {
            // Current and maximum fuel fill the translated text's arguments; the second line uses
            // the tree help key.
            g.renderTooltip(
                this.font,
                List.of(
                    Component.translatable("tooltip.nlyb_looting_and_exploration.fuel", this.menu.getFuel(), this.menu.getFuelMax())
                        .withStyle(ChatFormatting.AQUA),
                    Component.translatable("tooltip.nlyb_looting_and_exploration.tree_fuel_help").withStyle(ChatFormatting.GRAY)),
                Optional.empty(),
                mouseX,
                mouseY);
            return;
        }

        // Progress bar hover.
        if (mouseX >= x + PROG_X && mouseX < x + PROG_X + PROG_W
            && mouseY >= y + PROG_Y && mouseY < y + PROG_Y + PROG_H) {
            int p = this.menu.getProgress();
            int pm = this.menu.getProgressMax();
            // 300 of 1200 ticks gives 25% with 900 ticks left, which is 45 s, shown as 0m 45s;
            // remaining time clamps at 0 if progress passes its maximum.
            int pct = (int) Math.round(100.0 * p / Math.max(1, pm));
            int remainingTicks = Math.max(0, pm - p);
            int secondsRemaining = remainingTicks / 20;
            int minutes = secondsRemaining / 60;
            int seconds = secondsRemaining % 60;
            String timeStr = minutes + "m " + seconds + "s remaining";
            g.renderTooltip(
                this.font,
                List.of(
                    Component.literal(pct + "%").withStyle(ChatFormatting.GREEN),
                    Component.literal(timeStr).withStyle(ChatFormatting.GRAY)),
                Optional.empty(),
                mouseX,
                mouseY);
            return;
        }

        // A hint appears only over a slot with no item.
        if (this.hoveredSlot == null) return;
        if (this.hoveredSlot.hasItem()) return;

        String key = slotTooltipKey(this.hoveredSlot.index);
        if (key == null) return;

        g.renderTooltip(
            this.font,
            List.of(Component.translatable(key).withStyle(ChatFormatting.GRAY)),
            Optional.empty(),
            mouseX,
            mouseY);
    }

    /**
     * Maps 0 and 1 to the fragment and consumable hints, 2 to 11 to output and 12 to 15 to
     * upgrade; any other index returns null, so no hint is drawn.
     */
    private static String slotTooltipKey(int slotIndex) {
        if (slotIndex == 0) return "tooltip.nlyb_looting_and_exploration.slot.fragment";
        if (slotIndex == 1) return "tooltip.nlyb_looting_and_exploration.slot.consumable";

        int outStart = 2;
        int outEnd = outStart + 10;
        if (slotIndex >= outStart && slotIndex < outEnd) return "tooltip.nlyb_looting_and_exploration.slot.output";

        int upStart = outEnd;
        int upEnd = upStart + 4;
        if (slotIndex >= upStart && slotIndex < upEnd) return "tooltip.nlyb_looting_and_exploration.slot.upgrade";

        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background first. Tooltips are drawn last so they appear
        // above the slots.
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);
    }
}
