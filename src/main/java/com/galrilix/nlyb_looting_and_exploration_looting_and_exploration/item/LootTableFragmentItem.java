/*
 * Item bound to a loot table through the LOOT_TABLE_SOURCE component, with a tier fixed when the
 * item is constructed. Its displayed name uses a .bound or .unbound translation key, depending on
 * whether the component is present. Its tooltip shows the raw table id plus any structures the
 * client cache lists for that table. prettyName turns ids into readable titles for both the name
 * and the structure list.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.ClientChestTableCache;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class LootTableFragmentItem extends Item {

    /** Fragment tiers, from partial to perfect. Tier full and above count as complete. */
    public static final int TIER_PARTIAL = 0;
    public static final int TIER_FULL = 1;
    public static final int TIER_SUPERIOR = 2;
    public static final int TIER_PERFECT = 3;
    public static final int MAX_TIER = TIER_PERFECT;

    /**
     * Fixed per item instance, so every stack of this item shares one tier rather than storing it
     * in stack data.
     */
    private final int tier;

    public LootTableFragmentItem(Properties properties, int tier) {
        super(properties);
        this.tier = tier;
    }

    public int getTier() {
        return tier;
    }

    public boolean isComplete() {
        return tier >= TIER_FULL;
    }

    /** Format a resource location like "minecraft:chests/simple_dungeon" as "Simple Dungeon". */
    public static String prettyName(ResourceLocation tableId) {
        String path = tableId.getPath();
        int lastSlash = path.lastIndexOf('/');
        // Only the text after the last slash is kept, then each underscore-separated part is
        // capitalised, so "chests/simple_dungeon" becomes "Simple Dungeon". Empty parts from
        // doubled or edge underscores are skipped, and if nothing is left, as for a path ending in
        // a slash, the whole path is returned.
        String last = lastSlash >= 0 ? path.substring(lastSlash + 1) : path;
        StringBuilder out = new StringBuilder();
        for (String part : last.split("_")) {
            if (part.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) out.append(part, 1, part.length());
        }
        return out.length() == 0 ? path : out.toString();
    }

    @Override
    public Component getName(ItemStack stack) {
        LootTableSource src = stack.get(ModDataComponents.LOOT_TABLE_SOURCE.get());
        String key = getDescriptionId(stack);
        if (src == null) {
            // An unbound stack gets its own translation key, so the name needs no table argument.
            return Component.translatable(key + ".unbound");
        }
        return Component.translatable(key + ".bound", prettyName(src.tableId()));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        LootTableSource src = stack.get(ModDataComponents.LOOT_TABLE_SOURCE.get());
        if (src != null) {
            tooltip.add(Component.literal(src.tableId().toString()).withStyle(ChatFormatting.DARK_GRAY));
            // Structures the client has cached as using this table, if any.
            List<ResourceLocation> structures = ClientChestTableCache.structuresFor(src.tableId());
            if (!structures.isEmpty()) {
                tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.found_in")
                    .withStyle(ChatFormatting.GRAY));
                for (ResourceLocation s : structures) {
                    tooltip.add(Component.literal("  - " + prettyName(s)).withStyle(ChatFormatting.GREEN));
                }
            }
        }
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
