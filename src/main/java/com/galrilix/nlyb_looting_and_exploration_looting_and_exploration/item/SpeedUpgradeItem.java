/*
 * Builds the speed upgrade tooltip, with the details hidden behind Shift like the other items.
 * With Shift it lists one line per upgrade count from the configured roll durations, where entry 0
 * is the duration with no upgrades.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class SpeedUpgradeItem extends Item {
    public SpeedUpgradeItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (!Screen.hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.shift_for_info")
                .withStyle(ChatFormatting.DARK_GRAY));
            super.appendHoverText(stack, context, tooltip, flag);
            return;
        }
        tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.speed_upgrade.usage")
            .withStyle(ChatFormatting.GRAY));
        // Entry 0 is the baseline, falling back to 24000 when the array is empty; clamping it to 1
        // keeps the percentage from dividing by zero.
        int base = Math.max(1, Config.rollDurationByUpgrades.length > 0 ? Config.rollDurationByUpgrades[0] : 24000);
        for (int i = 1; i < Config.rollDurationByUpgrades.length; i++) {
            int dur = Config.rollDurationByUpgrades[i];
            // Durations are in ticks at 20 per second, so with base 24000 and entry 12000 the line
            // reads a 50% reduction and 10 min 0 s. The last entry is shown in green.
            int reductionPct = (int) Math.round(100.0 * (base - dur) / base);
            int seconds = dur / 20;
            int mins = seconds / 60;
            int secs = seconds % 60;
            tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.speed_upgrade.tier",
                    i, reductionPct, mins, secs)
                .withStyle(i == Config.rollDurationByUpgrades.length - 1 ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        }
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
