/*
 * Draws the loot explorer machine's window: a centered 176x210 background with energy, fuel and
 * progress bars and an error banner painted over it, all read from the menu each frame. renderBg
 * turns each current/maximum pair into a pixel size and passes it to the bar painters, which share
 * lighten for the left edge. render lets the base screen draw, then calls renderTooltip, which
 * adds at most one custom tooltip for a hovered bar or empty machine slot. Every position is an
 * offset from the panel's top-left corner, recomputed from the screen size on each call.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.LootExplorerMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class LootExplorerScreen extends AbstractContainerScreen<LootExplorerMenu> {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("nlyb_looting_and_exploration", "textures/gui/container/loot_explorer.png");

    /**
     * Panel size; the constructor copies it into imageWidth and imageHeight, which renderBg and
     * renderTooltip use to find the centered corner.
     */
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
     * The inventory label lands at 210 - 94 = 116 px from the panel top.
     */
    public LootExplorerScreen(LootExplorerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = IMG_W;
        this.imageHeight = IMG_H;
        this.titleLabelY = 6;
        this.inventoryLabelY = IMG_H - 94;
    }

    /**
     * Later fills paint over earlier ones, so the shadow owns the bottom-right corner and the
     * lightened left edge stops one pixel short of both ends. A height of zero or less draws
     * nothing.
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
     * Unlike the vertical bar this has no right shadow or lightened edge; a width of zero or less
     * leaves the texture showing.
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
     * Adds 0x24 to each of red, green and blue, clamped at 255, and forces full alpha: ENERGY_FILL
     * 0xFFD92D24 becomes 0xFFFD5148.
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
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        g.blit(BG, x, y, 0, 0, imageWidth, imageHeight);

        // Energy fill (bottom-up).
        int stored = this.menu.getEnergy();
        int cap = this.menu.getEnergyCapacity();
        // Rounded share of the 36 px bar: 500 of 1000 stored gives 18 px, and the bar starts 36 -
        // 18 = 18 px down so it grows from the bottom.
        int filled = (int) Math.round((double) ENERGY_H * stored / cap);

        if (filled > 0) {
            drawVerticalBar(
                g, x + ENERGY_X, y + ENERGY_Y + (ENERGY_H - filled), ENERGY_W, filled,
                ENERGY_FILL, ENERGY_HIGHLIGHT, ENERGY_SHADOW);
        }

        // Fuel fill (bottom-up).
        int fuelVal = this.menu.getFuel();
        int fuelMax = this.menu.getFuelMax();
        int fuelFilled = (int) Math.round((double) FUEL_H * fuelVal / fuelMax);

        if (fuelFilled > 0) {
            drawVerticalBar(
                g, x + FUEL_X, y + FUEL_Y + (FUEL_H - fuelFilled), FUEL_W, fuelFilled,
                FUEL_FILL, FUEL_HIGHLIGHT, FUEL_SHADOW);
            // Draw segment dividers every 1/6 of the bar height.
            for (int i = 1; i < 6; i++) {
                // Divider rows sit one pixel above each sixth, at offsets 5, 11, 17, 23 and 29;
                // rows above the filled top are skipped, so with 18 px filled (top at offset 18)
                // only 23 and 29 are drawn.
                int sy = y + FUEL_Y + (int) (FUEL_H * i / 6.0) - 1;
                if (sy < y + FUEL_Y + (FUEL_H - fuelFilled)) continue;
                if (sy >= y + FUEL_Y + FUEL_H) continue;
                g.fill(x + FUEL_X, sy, x + FUEL_X + FUEL_W, sy + 1, 0x60000000);
            }
        }

        // Progress bar (horizontal).
        int progress = this.menu.getProgress();
        int progressMax = this.menu.getProgressMax();
        // Nothing is drawn before progress starts, and a positive maximum keeps the division below
        // from dividing by zero.
        if (progress > 0 && progressMax > 0) {
            // 50 of 200 ticks gives 160 * 50 / 200 = 40 px.
            int progFilled = (int) Math.round((double) PROG_W * progress / progressMax);
            if (progFilled > 0) {
                drawHorizontalBar(g, x + PROG_X, y + PROG_Y, progFilled, PROG_H,
                    PROGRESS_FILL, PROGRESS_HIGHLIGHT, PROGRESS_SHADOW);
            }
        }

        int err = this.menu.getErrorCode();
        if (err != LootExplorerBlockEntity.ERROR_NONE) {
            // The no-fuel code shows the no-fuel message; every other error code shows the
            // output-full message.
            String key = err == LootExplorerBlockEntity.ERROR_NO_FUEL ? "screen.nlyb_looting_and_exploration.error.no_fuel"
                              : "screen.nlyb_looting_and_exploration.error.output_full";
            Component text = Component.translatable(key).withStyle(ChatFormatting.BOLD);
            drawScaledErrorText(g, text, x + (imageWidth / 2), y + ERROR_Y);
        }
    }

    /**
     * The box is sized from the scaled text: 100 px of text becomes 70 px, and a 9 px line becomes
     * ceil(6.3) = 7 px, padded 2 px sideways and 1 px vertically, so the box runs from centerX -
     * 37 to centerX + 37.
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
        // The pose push and pop keep the 0.7 scale and the shift from leaking into later drawing;
        // text is drawn at 0,0 in the scaled space.
        g.pose().pushPose();
        g.pose().translate(centerX - (scaledW / 2f), top, 0);
        g.pose().scale(scale, scale, 1f);
        g.drawString(this.font, text, 0, 0, ERROR_COLOR, false);
        g.pose().popPose();
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // The base call shows tooltips for slots that hold items; each region check below returns
        // after drawing, so at most one custom tooltip is added.
        super.renderTooltip(g, mouseX, mouseY);

        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Energy bar hover (mouse relative to bar area).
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

        // Fuel bar hover (mouse relative to bar area).
        if (mouseX >= x + FUEL_X && mouseX < x + FUEL_X + FUEL_W
            && mouseY >= y + FUEL_Y && mouseY < y + FUEL_Y + FUEL_H) {
            g.renderTooltip(
                this.font,
                List.of(
                    Component.translatable("tooltip.nlyb_looting_and_exploration.fuel", this.menu.getFuel(), this.menu.getFuelMax())
                        .withStyle(ChatFormatting.AQUA),
                    Component.translatable("tooltip.nlyb_looting_and_exploration.fuel_help").withStyle(ChatFormatting.GRAY)),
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
            // max(1, pm) avoids dividing by zero, and time assumes 20 ticks per second: 150 of 600
            // ticks gives 25% and 450 ticks left, which integer division makes 22 s, shown as 0m
            // 22s.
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

        // Hints are only for empty slots; filled ones already got the base item tooltip.
        if (this.hoveredSlot == null) return;
        if (this.hoveredSlot.hasItem()) return;

        String key = slotTooltipKey(this.hoveredSlot.index);
        if (key == null) return;

        // Empty-slot hint.
        g.renderTooltip(
            this.font,
            List.of(Component.translatable(key).withStyle(ChatFormatting.GRAY)),
            Optional.empty(),
            mouseX,
            mouseY);
    }

    /**
     * Index 0 is the fragment slot, 1 the consumable slot, 2 to 11 the ten output slots and 12 to
     * 15 the four upgrade slots; any other index, such as 16, returns null. These ranges are fixed
     * here, so they have to change whenever the menu's slot order does.
     */
    private static String slotTooltipKey(int slotIndex) {
        // Machine slots.
        if (slotIndex == 0) return "tooltip.nlyb_looting_and_exploration.slot.fragment";
        if (slotIndex == 1) return "tooltip.nlyb_looting_and_exploration.slot.consumable";

        int outStart = 2;
        int outEnd = outStart + 10;
        if (slotIndex >= outStart && slotIndex < outEnd) return "tooltip.nlyb_looting_and_exploration.slot.output";

        int upStart = outEnd;
        int upEnd = upStart + 4;
        if (slotIndex >= upStart && slotIndex < upEnd) return "tooltip.nlyb_looting_and_exploration.slot.upgrade";

        // Other slots: no custom tooltip.
        return null;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background first, then slots and labels, and tooltips last so
        // they sit on top.
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);
    }
}
