/*
 * Builds three creative tabs that appear in the order main, fragments, bottles. Each tab is placed
 * after the one before it through withTabsBefore, using the registered tab IDs. The main tab lists
 * fixed items. The fragments tab takes every chest loot table returned by the client cache that
 * Config does not blacklist, and adds one copy of each of the four fragment tiers tagged with that
 * table. The bottles tab adds one tree fragment per item in the sapling tag, tagged with its
 * species. Both dynamic tabs read their sources whenever the tab contents are built, so they
 * reflect the cache, config and tags at that moment.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.ClientChestTableCache;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "nlyb_looting_and_exploration");

    /** Machines, fragment base items, upgrades. */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB = TABS.register(
            "main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.nlyb_looting_and_exploration.main"))
                    .icon(() -> new ItemStack(ModBlocks.LOOT_EXPLORER_ITEM.get()))
                    .displayItems((params, output) -> {
                        // The order of the accept calls is the order in which items appear in the
                        // tab.
                        output.accept(ModBlocks.LOOT_EXPLORER_ITEM.get());
                        output.accept(ModBlocks.COAL_PEARL_DRIPSTONE_ITEM.get());
                        output.accept(ModBlocks.DRIPSTONE_EXTRACTOR_ITEM.get());
                        output.accept(ModBlocks.TREE_MINIMIZER_ITEM.get());
                        output.accept(ModItems.TREE_FRAGMENT.get());
                        output.accept(ModItems.LOOT_TABLE_FRAGMENT.get());
                        output.accept(ModItems.FULL_LOOT_TABLE_FRAGMENT.get());
                        output.accept(ModItems.SUPERIOR_LOOT_TABLE_FRAGMENT.get());
                        output.accept(ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get());
                        output.accept(ModItems.SPEED_UPGRADE.get());
                        output.accept(ModItems.CREATIVE_SPEED_UPGRADE.get());
                        output.accept(ModItems.COAL_PEARL.get());
                    })
                    .build());

    /** One stack per tier for each discovered, non-blacklisted chest loot table. */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FRAGMENTS_TAB = TABS.register(
            "fragments",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.nlyb_looting_and_exploration.fragments"))
                    .icon(() -> new ItemStack(ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get()))
                    .withTabsBefore(ResourceLocation.fromNamespaceAndPath(
                            "nlyb_looting_and_exploration", "main"))
                    .displayItems((params, output) -> {
                        // Tier-variant base items first.
                        output.accept(ModItems.LOOT_TABLE_FRAGMENT.get());
                        output.accept(ModItems.FULL_LOOT_TABLE_FRAGMENT.get());
                        output.accept(ModItems.SUPERIOR_LOOT_TABLE_FRAGMENT.get());
                        output.accept(ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get());
                        // Then a sourced copy per discovered chest table per tier.
                        Item[] tieredItems = {
                                ModItems.LOOT_TABLE_FRAGMENT.get(),
                                ModItems.FULL_LOOT_TABLE_FRAGMENT.get(),
                                ModItems.SUPERIOR_LOOT_TABLE_FRAGMENT.get(),
                                ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get()
                        };
                        // Example: a cache of ten table IDs with two of them blacklisted yields 4
                        // base stacks plus 8 × 4 = 36 sourced stacks. An empty cache leaves only
                        // the four base items. Each ID should appear once, because the vanilla
                        // display builder rejects an identical stack that is added twice.
                        for (ResourceLocation tableId : ClientChestTableCache.get()) {
                            if (Config.isBlacklisted(tableId))
                                continue;
                            // The four tier stacks of a table share one source value and differ
                            // only by item.
                            LootTableSource src = new LootTableSource(tableId);
                            for (Item item : tieredItems) {
                                ItemStack s = new ItemStack(item);
                                // Setting the component is what separates these stacks from the
                                // plain base items above and lets them carry the table ID.
                                s.set(ModDataComponents.LOOT_TABLE_SOURCE.get(), src);
                                output.accept(s);
                            }
                        }
                    })
                    .build());

    /** One tree fragment per sapling species, minus blacklisted species. */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BOTTLES_TAB = TABS.register(
            "bottles",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.nlyb_looting_and_exploration.bottles"))
                    .icon(() -> {
                        // The icon is an oak-sapling tree fragment, built inside the supplier so
                        // that it is created only when the icon is requested.
                        ItemStack icon = new ItemStack(ModItems.TREE_FRAGMENT.get());
                        icon.set(ModDataComponents.TREE_SPECIES.get(),
                                new TreeSpecies(ResourceLocation.fromNamespaceAndPath("minecraft", "oak_sapling")));
                        return icon;
                    })
                    .withTabsBefore(ResourceLocation.fromNamespaceAndPath(
                            "nlyb_looting_and_exploration", "fragments"))
                    .displayItems((params, output) -> {
                        // The plain, untagged fragment comes first. The tagged copies below count
                        // as distinct stacks because of their component.
                        output.accept(ModItems.TREE_FRAGMENT.get());
                        // Every item in this environment's sapling tag, minus blacklist.
                        BuiltInRegistries.ITEM.getOrCreateTag(ItemTags.SAPLINGS).forEach(holder -> {
                            // Example: minecraft:birch_sapling yields a tree fragment whose
                            // TreeSpecies holds that ID. A blacklisted ID is skipped with return,
                            // which ends only this lambda call.
                            ResourceLocation id = BuiltInRegistries.ITEM.getKey(holder.value());
                            if (id == null) return;
                            if (Config.isSpeciesBlacklisted(id)) return;
                            ItemStack s = new ItemStack(ModItems.TREE_FRAGMENT.get());
                            s.set(ModDataComponents.TREE_SPECIES.get(), new TreeSpecies(id));
                            output.accept(s);
                        });
                    })
                    .build());

    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }

    private ModCreativeTabs() {}
}
