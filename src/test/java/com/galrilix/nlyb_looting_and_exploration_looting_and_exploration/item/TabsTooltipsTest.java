/*
 * Checks creative tab contents, item names and tooltips against the client cache and Config. tab
 * builds a tab and lists hover names in display order, and tooltip collects an item's hover lines.
 * The tests change static state (the cache, three Config fields and Screen.shiftDown), so the
 * Config values are saved when the instance is built and everything is put back after each test.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item;

import static com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.*;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.ClientChestTableCache;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.*;
import java.util.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TabsTooltipsTest {
    /**
     * Parsed into the minecraft namespace, as the tooltip assertion shows.
     */
    private static final ResourceLocation DUNGEON = ResourceLocation.parse("chests/simple_dungeon");
    static { load(); }
    private final Set<ResourceLocation> auto = Config.autoBlacklistedSpecies;
    private final int[] durations = Config.rollDurationByUpgrades;
    private final int oneIn = Config.coalPearlDripstoneChanceOneInN;

    @AfterEach
    void restore() {
        ClientChestTableCache.set(Map.of(), Map.of());
        Config.autoBlacklistedSpecies = auto;
        Config.rollDurationByUpgrades = durations;
        Config.coalPearlDripstoneChanceOneInN = oneIn;
        Screen.shiftDown = false;
    }

    private static List<String> tab(CreativeModeTab tab) {
        // Built with an empty feature flag set, operator items off and no registry lookup.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlagSet.of(), false, null));
        return tab.getDisplayItems().stream().map(s -> s.getHoverName().getString()).toList();
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test // main order; fragments tab: unbound tiers then the allowed table's tiers; bottles: one per allowed sapling
    void creativeTabs() {
        // Two tables are cached, and dark oak is the only sapling marked as not growing.
        ClientChestTableCache.set(Map.of(DUNGEON, List.of(), CRYPT, List.of()), Map.of());
        Config.autoBlacklistedSpecies = Set.of(ResourceLocation.parse("dark_oak_sapling"));
        List<String> main = tab(ModCreativeTabs.MAIN_TAB.get());
        // The main tab holds 12 entries, with Loot Explorer at index 0, the unbound tree fragment
        // at 4 and Coal Pearl at 11.
        assertEquals(List.of(12, "Loot Explorer", "Tree Fragment (Unbound)", "Coal Pearl"),
                List.of(main.size(), main.get(0), main.get(4), main.get(11)));
        List<String> fragments = new ArrayList<>();
        // Expected list: the four tiers unbound, then the four for Simple Dungeon, for example ""
        // + "Loot Table Fragment (Unbound)" and then "Full Loot Table Fragment (Unbound)". Crypt
        // is cached but blacklisted inside withConfig, so it gets no entries.
        for (String table : List.of("Unbound", "Simple Dungeon"))
            for (String tier : List.of("", "Full ", "Superior ", "Perfect ")) fragments.add(tier + "Loot Table Fragment (" + table + ")");
        withConfig("{\"blacklistedTables\":[\"test:chests/crypt\"]}",
                () -> assertEquals(fragments, tab(ModCreativeTabs.FRAGMENTS_TAB.get())));
        // After the unbound bottle comes one bottle per sapling that is not auto-blacklisted.
        assertEquals(List.of("Tree Fragment (Unbound)", "Tree Fragment (Oak)", "Tree Fragment (Birch)", "Tree Fragment (Spruce)"),
                tab(ModCreativeTabs.BOTTLES_TAB.get()));
    }

    @Test // bound fragment name and tooltip from the cache; tree fragment tooltips with and without shift
    void fragmentNamesAndTooltips() {
        ClientChestTableCache.set(Map.of(DUNGEON, List.of(TOWER_STRUCTURE,
                ResourceLocation.parse("desert_pyramid"))), Map.of());
        ItemStack dungeon = bound(ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get(), DUNGEON);
        assertEquals("Perfect Loot Table Fragment (Simple Dungeon)", dungeon.getHoverName().getString());
        // The tooltip shows the table id, then one line per cached structure in cache order; Crypt
        // has no cache entry, so only its id is shown.
        assertEquals(List.of("minecraft:chests/simple_dungeon", "Found in:", "  - Tower", "  - Desert Pyramid"), tooltip(dungeon));
        assertEquals(List.of("test:chests/crypt"), tooltip(bound(ModItems.LOOT_TABLE_FRAGMENT.get(), CRYPT)));

        ItemStack unbound = new ItemStack(ModItems.TREE_FRAGMENT.get());
        assertEquals(List.of("Not bound to a sapling. Craft eight of one sapling around a glass bottle to get a bound one"), tooltip(unbound));
        ItemStack darkOak = TreeFragmentItem.bound(unbound.getItem(), ResourceLocation.parse("dark_oak_sapling"));
        assertEquals("Tree Fragment (Dark Oak)", darkOak.getHoverName().getString());
        // Without shift, the bound tree fragment shows its sapling id and a hint; with shift, the
        // second line becomes the usage text.
        assertEquals(List.of("minecraft:dark_oak_sapling", "Hold Shift for more info"), tooltip(darkOak));
        Screen.shiftDown = true;
        assertEquals("Put it in a Tree Minimizer to grow this tree and collect its drops", tooltip(darkOak).get(1));
    }

    @Test // speed upgrade tiers from Config.rollDurationByUpgrades; dripstone spawn percent
    void shiftTooltipsFollowConfig() {
        ItemStack upgrade = new ItemStack(ModItems.SPEED_UPGRADE.get());
        assertEquals(List.of("Hold Shift for more info"), tooltip(upgrade));
        Screen.shiftDown = true;
        // Index 0 is the roll with no upgrades. One upgrade: 12000 of 24000 ticks is 50% shorter,
        // and 12000 / 20 = 600 s = 10m 0s. Two upgrades: 2400 is 90% shorter, and 120 s = 2m 0s.
        Config.rollDurationByUpgrades = new int[] {24000, 12000, 2400};
        assertEquals(List.of("Goes in a machine's upgrade slots; each one shortens the machine's cycle",
                "1 installed: Loot Explorer roll 50% shorter (10m 0s)", "2 installed: Loot Explorer roll 90% shorter (2m 0s)"),
                tooltip(upgrade));
        ItemStack dripstone = new ItemStack(ModBlocks.COAL_PEARL_DRIPSTONE_ITEM.get());
        // One in 4 shows as 25%, and one in 200 shows as 0.5%.
        Config.coalPearlDripstoneChanceOneInN = 4;
        assertEquals("In new chunks, 25% of pointed dripstone becomes coal pearl dripstone", tooltip(dripstone).get(0));
        Config.coalPearlDripstoneChanceOneInN = 200;
        assertEquals("In new chunks, 0.5% of pointed dripstone becomes coal pearl dripstone", tooltip(dripstone).get(0));
        assertEquals(4, tooltip(dripstone).size());
    }
}
