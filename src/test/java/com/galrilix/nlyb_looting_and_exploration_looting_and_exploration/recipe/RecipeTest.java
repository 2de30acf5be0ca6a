/*
 * Checks the mod's crafting recipes through the server's recipe manager. Each test builds a
 * nine-slot grid and crafts it the way the game does, then checks the output's item, count and
 * data components, or checks that nothing matched. Fragment grids hold stacks from TestHost.bound
 * with a table. Tree grids hold eight saplings around a bottle. The blacklist case swaps the
 * static Config.autoBlacklistedSpecies and puts it back in finally.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.recipe;

import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import org.junit.jupiter.api.Test;

class RecipeTest {
    private static final ResourceLocation OAK = ResourceLocation.parse("minecraft:oak_sapling");
    /**
     * craft matches and assembles against this server's recipe manager, overworld and registry
     * access.
     */
    private final MinecraftServer server = TestHost.server();

    /** Crafts the grid as the game does: the first matching crafting recipe the server loaded, assembled. */
    private Optional<ItemStack> craft(List<ItemStack> grid) {
        // The list is read row by row into a 3 by 3 input, so index 4 is the centre and index 8
        // the bottom-right slot.
        CraftingInput input = CraftingInput.of(3, 3, grid);
        // An empty Optional means no loaded crafting recipe matched. Otherwise the first match is
        // assembled with the server's registries, which yields the output stack with its data
        // components.
        return server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, server.overworld())
                .map(h -> h.value().assemble(input, server.registryAccess()));
    }

    private static List<ItemStack> fragments(int n, Item item, ResourceLocation table) {
        // nCopies gives an immutable list, so it is copied into an ArrayList that tests can edit.
        // Slots from n onward stay empty; for example, n = 8 leaves only slot 8 empty.
        List<ItemStack> grid = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        for (int i = 0; i < n; i++) grid.set(i, TestHost.bound(item, table));
        return grid;
    }

    private static List<ItemStack> bottle(Item sapling) {
        List<ItemStack> grid = new ArrayList<>();
        // Slot 4, the centre, gets the bottle, and the other eight slots get the sapling.
        for (int i = 0; i < 9; i++) grid.add(new ItemStack(i == 4 ? Items.GLASS_BOTTLE : sapling));
        return grid;
    }

    // Nine tier-0 fragments of one table craft one tier-1 fragment of that table.
    @Test
    void nineFragmentsAssembleTheNextTier() {
        ItemStack out = craft(fragments(9, ModItems.LOOT_TABLE_FRAGMENT.get(), TestHost.TOWER)).orElseThrow();
        assertTrue(out.is(ModItems.FULL_LOOT_TABLE_FRAGMENT.get()));
        assertEquals(1, out.getCount());
        assertEquals(new LootTableSource(TestHost.TOWER), out.get(ModDataComponents.LOOT_TABLE_SOURCE.get()));
    }

    // Mixed tables, mixed tiers, tier 3 and a wrong count do not match.
    @Test
    void assemblyRejects() {
        Item plain = ModItems.LOOT_TABLE_FRAGMENT.get();
        List<ItemStack> mixedTables = fragments(9, plain, TestHost.TOWER);
        // Only slot 8 is bound to a different table, so eight of the nine stacks agree.
        mixedTables.set(8, TestHost.bound(plain, TestHost.CRYPT));
        List<ItemStack> mixedTiers = fragments(9, plain, TestHost.TOWER);
        // Slot 8 becomes the next-tier item, bound to the same table.
        mixedTiers.set(8, TestHost.bound(ModItems.FULL_LOOT_TABLE_FRAGMENT.get(), TestHost.TOWER));
        for (List<ItemStack> grid : List.of(mixedTables, mixedTiers, fragments(8, plain, TestHost.TOWER),
                fragments(4, ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get(), TestHost.TOWER))) {
            // The grid's text is the failure message, so a failure shows which grid wrongly
            // crafted.
            assertTrue(craft(grid).isEmpty(), grid.toString());
        }
    }

    // Eight oak saplings around a glass bottle craft a tree fragment bound to oak.
    @Test
    void saplingsAroundABottleCraftATreeFragment() {
        ItemStack out = craft(bottle(Items.OAK_SAPLING)).orElseThrow();
        assertTrue(out.is(ModItems.TREE_FRAGMENT.get()));
        assertEquals(new TreeSpecies(OAK), out.get(ModDataComponents.TREE_SPECIES.get()));
    }

    // A blacklisted species, mixed saplings, an empty slot or a missing bottle do not match.
    @Test
    void treeFragmentRejects() {
        List<ItemStack> mixed = bottle(Items.OAK_SAPLING);
        mixed.set(0, new ItemStack(Items.BIRCH_SAPLING));
        List<ItemStack> gap = bottle(Items.OAK_SAPLING);
        gap.set(3, ItemStack.EMPTY);
        List<ItemStack> noBottle = bottle(Items.OAK_SAPLING);
        noBottle.set(4, ItemStack.EMPTY);
        for (List<ItemStack> grid : List.of(mixed, gap, noBottle)) assertTrue(craft(grid).isEmpty(), grid.toString());
        Set<ResourceLocation> auto = Config.autoBlacklistedSpecies;
        try {
            // With only oak blacklisted, the grid that crafts in
            // saplingsAroundABottleCraftATreeFragment must now match nothing.
            Config.autoBlacklistedSpecies = Set.of(OAK);
            assertTrue(craft(bottle(Items.OAK_SAPLING)).isEmpty());
        } finally {
            // Restored in finally so that a failed assertion does not leave the static config
            // changed for later tests.
            Config.autoBlacklistedSpecies = auto;
        }
    }
}
