/*
 * Checks Config against files swapped in by TestHost.withConfig, which restores and reloads the
 * original file afterwards, so each case sees fresh values and leaves none behind.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration;

import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.recipe.FragmentAssemblyRecipe;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import java.util.Arrays;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final ResourceLocation BIRCH = ResourceLocation.parse("minecraft:birch_sapling");

    // A file's keys change what Config (and the assembly recipe) answer; missing keys keep the defaults.
    @Test
    void fileValuesAndDefaults() {
        // Only three keys are given, so rollDurationFor(0) must still report the default of 24000.
        TestHost.withConfig("{\"fragmentsPerFull\":4,\"blacklistedTables\":[\"test:chests/crypt\"],"
                + "\"blacklistedSpecies\":[\"minecraft:birch_sapling\"]}", () -> {
            assertEquals(4, Config.fragmentsPerFull);
            assertTrue(Config.isBlacklisted(TestHost.CRYPT));
            assertFalse(Config.isBlacklisted(TestHost.TOWER));
            assertTrue(Config.isSpeciesBlacklisted(BIRCH));
            assertEquals(24000, Config.rollDurationFor(0));
            ItemStack[] grid = new ItemStack[9];
            Arrays.fill(grid, ItemStack.EMPTY);
            // Four bound fragments fill the first four cells of a 3 by 3 grid; with
            // fragmentsPerFull at 4, the assembly recipe must accept them.
            for (int i = 0; i < 4; i++) grid[i] = TestHost.bound(ModItems.LOOT_TABLE_FRAGMENT.get(), TestHost.TOWER);
            assertTrue(FragmentAssemblyRecipe.INSTANCE.matches(CraftingInput.of(3, 3, List.of(grid)), null));
        });
    }

    // A malformed file or a bad value leaves every default and does not throw.
    @Test
    void malformedFileKeepsDefaults() {
        // Three failures: unparsable text, a top-level array, and a valid fragmentsPerFull next to
        // a non-numeric rfPerRoll. The last shows that the 3 is not applied when a later key
        // fails.
        for (String bad : new String[] {"{not json", "[1]", "{\"fragmentsPerFull\":3,\"rfPerRoll\":\"lots\"}"}) {
            TestHost.withConfig(bad, () -> assertEquals(9, Config.fragmentsPerFull, bad));
        }
    }
}
