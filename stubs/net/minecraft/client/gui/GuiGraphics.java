// Plain stand-in of net.minecraft.client.gui.GuiGraphics (Minecraft 1.21.1): every draw call is recorded as a line in `calls` (coordinates as passed, before the pose).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /**
     * Recorded calls, colours as 8 hex digits AARRGGBB:
     * "fill x1 y1 x2 y2 COLOR", "fillGradient x1 y1 x2 y2 FROM TO", "blit texture x y u v w h",
     * "drawString x y COLOR shadow text", "tooltip x y line1 | line2 ...", "item x y itemId count".
     */
    public final List<String> calls = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /** Stand-in: nothing to draw into, so no window or buffers. */
    public GuiGraphics() {}

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d %d %d %d %08X", x1, y1, x2, y2, color));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        calls.add(String.format("fillGradient %d %d %d %d %08X %08X", x1, y1, x2, y2, colorFrom, colorTo));
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        calls.add("blit " + texture + " " + x + " " + y + " " + u + " " + v + " " + width + " " + height);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        calls.add(String.format("drawString %d %d %08X %b %s", x, y, color, dropShadow, text.getString()));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        calls.add("tooltip " + x + " " + y + " " + lines.stream().map(Component::getString).collect(Collectors.joining(" | ")));
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        calls.add("tooltip " + x + " " + y + " " + stack.getHoverName().getString());
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        calls.add("item " + x + " " + y + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + stack.getCount());
    }
}
