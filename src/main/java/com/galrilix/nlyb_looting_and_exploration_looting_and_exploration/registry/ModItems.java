/*
 * Registers the mod's standalone items into ITEMS, the same register that ModBlocks uses for its
 * block items. Each entry sets a stack limit, and some also set a rarity that colours the item
 * name. The four loot table fragments share one class and differ only by the tier constant passed
 * in, so each item is tied to one tier. register must be called on the mod bus for any of these
 * items to exist, block items included.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.CoalPearlItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.CreativeSpeedUpgradeItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.LootTableFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.SpeedUpgradeItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.TreeFragmentItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("nlyb_looting_and_exploration");

    // ------------------------------------------------------------------
    // Crafting ingredients
    // ------------------------------------------------------------------

    public static final DeferredItem<LootTableFragmentItem> LOOT_TABLE_FRAGMENT = ITEMS.register(
            "loot_table_fragment",
            () -> new LootTableFragmentItem(new Item.Properties().stacksTo(64), LootTableFragmentItem.TIER_PARTIAL));

    /**
     * The base fragment stacks to 64, and every higher tier stacks to 16. The superior and perfect
     * tiers add RARE and EPIC rarity.
     */
    public static final DeferredItem<LootTableFragmentItem> FULL_LOOT_TABLE_FRAGMENT = ITEMS.register(
            "full_loot_table_fragment",
            () -> new LootTableFragmentItem(new Item.Properties().stacksTo(16), LootTableFragmentItem.TIER_FULL));

    public static final DeferredItem<LootTableFragmentItem> SUPERIOR_LOOT_TABLE_FRAGMENT = ITEMS.register(
            "superior_loot_table_fragment",
            () -> new LootTableFragmentItem(new Item.Properties().stacksTo(16).rarity(Rarity.RARE), LootTableFragmentItem.TIER_SUPERIOR));

    public static final DeferredItem<LootTableFragmentItem> PERFECT_LOOT_TABLE_FRAGMENT = ITEMS.register(
            "perfect_loot_table_fragment",
            () -> new LootTableFragmentItem(new Item.Properties().stacksTo(16).rarity(Rarity.EPIC), LootTableFragmentItem.TIER_PERFECT));

    public static final DeferredItem<CoalPearlItem> COAL_PEARL = ITEMS.register(
            "coal_pearl",
            () -> new CoalPearlItem(new Item.Properties().stacksTo(64)));

    /**
     * Tree fragments stack to 16. The species is carried in the TREE_SPECIES component rather than
     * by separate items, so stacks merge only when that component matches.
     */
    public static final DeferredItem<TreeFragmentItem> TREE_FRAGMENT = ITEMS.register(
            "tree_fragment",
            () -> new TreeFragmentItem(new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));

    // ------------------------------------------------------------------
    // Upgrades
    // ------------------------------------------------------------------

    public static final DeferredItem<SpeedUpgradeItem> SPEED_UPGRADE = ITEMS.register(
            "speed_upgrade",
            () -> new SpeedUpgradeItem(new Item.Properties().stacksTo(4).rarity(Rarity.UNCOMMON)));

    /**
     * The creative upgrade stacks to 1, against 4 for the normal speed upgrade above.
     */
    public static final DeferredItem<CreativeSpeedUpgradeItem> CREATIVE_SPEED_UPGRADE = ITEMS.register(
            "creative_speed_upgrade",
            () -> new CreativeSpeedUpgradeItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    public static void register(IEventBus modBus) {
        // Also registers the block items that ModBlocks queued here.
        ITEMS.register(modBus);
    }

    private ModItems() {}
}
