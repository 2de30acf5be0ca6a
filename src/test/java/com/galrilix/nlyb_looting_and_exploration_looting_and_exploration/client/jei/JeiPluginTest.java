/*
 * Exercises the JEI plugin's hooks against fresh JEI managers: subtype interpreters, extra
 * ingredient stacks, crafting and information recipes, and what happens when chest tables arrive
 * before or after the runtime exists. sync sends a SyncChestTablesPayload to a player so that the
 * client handler fills ClientChestTableCache. register then builds new managers and runs the
 * ingredient hook and then the recipe hook, and held reads everything back. The cache and
 * Config.autoBlacklistedSpecies are static, so they are saved at construction and restored after
 * each test, and the runtime is dropped.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.jei;

import static com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.TreeFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.*;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import java.util.*;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.library.ingredients.IngredientManager;
import mezz.jei.library.load.registration.*;
import mezz.jei.library.recipes.RecipeManager;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JeiPluginTest {
    private final Set<ResourceLocation> auto = Config.autoBlacklistedSpecies;
    private final ServerPlayer player = player(server().overworld(), new BlockPos(0, 64, 0));
    private final LootTableModJeiPlugin plugin = new LootTableModJeiPlugin();
    private IngredientManager stacks;
    private RecipeManager recipes;

    @AfterEach
    void restore() {
        plugin.onRuntimeUnavailable();
        ClientChestTableCache.set(Map.of(), Map.of());
        Config.autoBlacklistedSpecies = auto;
    }

    /**
     * Each table maps to an empty list, and one map serves as both payload fields.
     */
    private void sync(ResourceLocation... tables) {
        Map<ResourceLocation, List<ResourceLocation>> map = new HashMap<>();
        for (ResourceLocation t : tables) map.put(t, List.of());
        PacketDistributor.sendToPlayer(player, new SyncChestTablesPayload(map, map));
    }

    private void register() {
        // Spruce and dark oak are marked as not growing, which leaves oak and birch as the only
        // bottle stacks and bottle recipes below.
        Config.autoBlacklistedSpecies = Set.of(ResourceLocation.parse("spruce_sapling"), ResourceLocation.parse("dark_oak_sapling"));
        stacks = new IngredientManager();
        recipes = new RecipeManager();
        plugin.registerExtraIngredients(new ExtraIngredientRegistration(stacks));
        plugin.registerRecipes(new RecipeRegistration(stacks, recipes));
    }

    /**
     * Gathers stack hover names, then crafting recipe id paths, then the first line of each
     * information page. It checks the expected total and that no entry occurs twice, so a
     * duplicated registration fails here.
     */
    private List<String> held(int stackCount, int crafting, int pages) {
        List<String> all = new ArrayList<>();
        stacks.getAllItemStacks().forEach(s -> all.add(s.getHoverName().getString()));
        recipes.getRecipes(RecipeTypes.CRAFTING).forEach(h -> all.add(h.id().getPath()));
        recipes.getRecipes(RecipeTypes.INFORMATION).forEach(p -> all.add(p.getDescription().get(0).getString()));
        assertEquals(stackCount + crafting + pages, all.size(), all.toString());
        assertEquals(all.size(), Set.copyOf(all).size(), all.toString());
        return all;
    }

    @Test // subtype interpreters, extra stacks, three info pages plus one per allowed table, tier-step and bottle recipes
    void registersWhatJeiAsks() {
        SubtypeRegistration subtypes = new SubtypeRegistration();
        plugin.registerItemSubtypes(subtypes);
        assertEquals(5, subtypes.getInterpreters().size());
        assertEquals("test:chests/tower", subtypes.getSubtypeInfo(bound(ModItems.FULL_LOOT_TABLE_FRAGMENT.get(), TOWER), UidContext.Ingredient));
        assertEquals("", subtypes.getSubtypeInfo(new ItemStack(ModItems.FULL_LOOT_TABLE_FRAGMENT.get()), UidContext.Ingredient));
        assertEquals("minecraft:oak_sapling", subtypes.getSubtypeInfo(TreeFragmentItem.bound(ModItems.TREE_FRAGMENT.get(),
                ResourceLocation.parse("oak_sapling")), UidContext.Ingredient));
        // Crypt is blacklisted while the cache is filled and the hooks run, so only Tower's
        // fragment, tier steps and page appear.
        withConfig("{\"blacklistedTables\":[\"test:chests/crypt\"]}", () -> {
            sync(TOWER, CRYPT);
            register();
        });
        // Entries 0 to 2 are not checked. From index 3 come the last three of six stacks, the five
        // crafting ids (three tier steps, two bottles) and the four pages, with the allowed
        // table's page first.
        assertEquals(List.of("Perfect Loot Table Fragment (Tower)", "Tree Fragment (Oak)", "Tree Fragment (Birch)",
                "jei_assembly/test/chests_tower_t0", "jei_assembly/test/chests_tower_t1", "jei_assembly/test/chests_tower_t2",
                "jei_bottle/minecraft/oak_sapling", "jei_bottle/minecraft/birch_sapling",
                "Tower", "Dripstone Extractor", "Coal Pearl Dripstone", "Coal Pearl"), held(6, 5, 4).subList(3, 15));
        var steps = recipes.getRecipes(RecipeTypes.CRAFTING);
        // Steps 0 and 1 take 9 and 4 ingredients, and the first bottle recipe, at index 3, takes
        // 9; step 2 is left unchecked.
        assertEquals(List.of(9, 4, 9), List.of(steps.get(0).value().getIngredients().size(),
                steps.get(1).value().getIngredients().size(), steps.get(3).value().getIngredients().size()));
    }

    @Test // cache filled before or after the runtime, each recipe and page is held once; a later table is pushed once
    void runtimeHoldsEachRecipeOnce() {
        for (boolean before : new boolean[] {true, false}) {
            // Emptied so the second pass starts with no tables.
            ClientChestTableCache.set(Map.of(), Map.of());
            if (before) sync(TOWER);
            register();
            plugin.onRuntimeAvailable(new JeiRuntime(stacks, recipes));
            if (!before) sync(TOWER);
            held(6, 5, 4);
            // Adding Crypt grows the totals from 6/5/4 to 10/8/5. Sending the same two tables
            // again in the other order must add nothing, which held's duplicate check proves.
            sync(TOWER, CRYPT);
            sync(CRYPT, TOWER);
            held(10, 8, 5);
            // Dropping the runtime lets the next pass attach a new one.
            plugin.onRuntimeUnavailable();
        }
    }
}
