/*
 * Builds the tooltip for the coal pearl dripstone block item, with the details hidden behind
 * Shift. Without Shift only a hint line shows. With Shift the spawn chance from the config is
 * shown as a percentage, followed by lines on drops, silk touch and the extractor, and then the
 * base tooltip.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class CoalPearlDripstoneItem extends BlockItem {
    public CoalPearlDripstoneItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (!Screen.hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.shift_for_info")
                .withStyle(ChatFormatting.DARK_GRAY));
            super.appendHoverText(stack, context, tooltip, flag);
            return;
        }
        // The config value is a one-in-N chance; clamping it to at least 1 avoids dividing by zero
        // and caps the shown chance at 100%.
        int oneIn = Math.max(1, Config.coalPearlDripstoneChanceOneInN);
        double pct = 100.0 / oneIn;
        // Whole percentages drop the decimals while chances under 1% keep one, so N=4 shows "25"
        // and N=200 shows "0.5".
        String pctStr = pct >= 1.0 ? String.format("%.0f", pct) : String.format("%.1f", pct);
        tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.coal_pearl_dripstone.spawn", pctStr)
            .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.coal_pearl_dripstone.drop")
            .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.coal_pearl_dripstone.silk_touch")
            .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.coal_pearl_dripstone.extractor")
            .withStyle(ChatFormatting.DARK_AQUA));
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
