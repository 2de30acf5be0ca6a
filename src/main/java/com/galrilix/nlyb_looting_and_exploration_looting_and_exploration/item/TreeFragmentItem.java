/*
 * Item bound to a sapling species through the TREE_SPECIES component. Its name and tooltip branch
 * on whether the component is present. Unbound stacks show an unbound name and a hint. Bound ones
 * show the species name, the raw sapling id and, with Shift, usage text. bound builds a stack that
 * already carries the species.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class TreeFragmentItem extends Item {

    public TreeFragmentItem(Properties properties) {
        super(properties);
    }

    public static String prettyName(ResourceLocation saplingId) {
        String path = saplingId.getPath();
        // Only the "_sapling" suffix is removed and, unlike the loot table version, no directories
        // are dropped, so "dark_oak_sapling" becomes "Dark Oak". If no non-empty parts remain, the
        // stripped path is returned as it is.
        if (path.endsWith("_sapling")) {
            path = path.substring(0, path.length() - "_sapling".length());
        }
        StringBuilder out = new StringBuilder();
        for (String part : path.split("_")) {
            if (part.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) out.append(part, 1, part.length());
        }
        return out.length() == 0 ? path : out.toString();
    }

    @Override
    public Component getName(ItemStack stack) {
        TreeSpecies src = stack.get(ModDataComponents.TREE_SPECIES.get());
        String key = getDescriptionId(stack);
        if (src == null) {
            return Component.translatable(key + ".unbound");
        }
        // The .bound key receives the readable species name as its argument, while the .unbound
        // key takes none.
        return Component.translatable(key + ".bound", prettyName(src.saplingId()));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        TreeSpecies src = stack.get(ModDataComponents.TREE_SPECIES.get());
        if (src == null) {
            tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.tree_fragment.unbound_hint")
                .withStyle(ChatFormatting.DARK_GRAY));
            super.appendHoverText(stack, context, tooltip, flag);
            return;
        }
        tooltip.add(Component.literal(src.saplingId().toString()).withStyle(ChatFormatting.DARK_GRAY));
        if (Screen.hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.tree_fragment.usage")
                .withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.nlyb_looting_and_exploration.shift_for_info")
                .withStyle(ChatFormatting.DARK_GRAY));
        }
        super.appendHoverText(stack, context, tooltip, flag);
    }

    /**
     * Returns a new stack of one of the given item with the species component set; any item is
     * accepted, not only tree fragments.
     */
    public static ItemStack bound(Item fragmentItem, ResourceLocation saplingId) {
        ItemStack out = new ItemStack(fragmentItem);
        out.set(ModDataComponents.TREE_SPECIES.get(), new TreeSpecies(saplingId));
        return out;
    }
}
