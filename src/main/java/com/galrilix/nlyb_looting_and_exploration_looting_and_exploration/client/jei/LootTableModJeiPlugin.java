/*
 * Feeds JEI the mod's fragment items, the crafting recipes they take part in and their info pages,
 * all built from the table ids held in ClientChestTableCache and the sapling item tag. Subtype
 * interpreters key each fragment stack by its table or sapling component, so JEI lists one entry
 * per table and per species. The registration callbacks build everything once from the cache's
 * contents at that moment. Later cache updates call pushAllVariantsToRuntime through the callback
 * set in onRuntimeAvailable, and the two pushed-id sets keep those pushes from repeating what
 * registration or earlier pushes already added. onRuntimeUnavailable clears both sets and the
 * stored runtime.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.jei;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.DripstoneExtractorBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.LootTableFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.ClientChestTableCache;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.NetworkHandler;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.recipe.FragmentAssemblyRecipe;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.library.plugins.jei.info.IngredientInfoRecipe;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;

import org.jetbrains.annotations.Nullable;
import org.slf4j.LoggerFactory;

/**
 * JEI integration for the mod's loot-fragment items. The plugin contributes:
 *
 *  - Four {@link ItemStack} variants (one per tier) for each cached loot table, registered via
 *    {@link IExtraIngredientRegistration} because they differ only by the
 *    {@link ModDataComponents#LOOT_TABLE_SOURCE} component.
 *  - Runtime-synthesised shapeless crafting {@link RecipeHolder}s for each consecutive tier, and
 *    shaped recipes turning saplings and a glass bottle into tree fragments.
 *  - An information page attached to all tier variants explaining where the loot table spawns.
 */
@JeiPlugin
public class LootTableModJeiPlugin implements IModPlugin {

	/**
	 * JEI identifies this plugin by the id returned from getPluginUid.
	 */
	private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("nlyb_looting_and_exploration", "jei_plugin");

	/**
	 * Set in onRuntimeAvailable and cleared in onRuntimeUnavailable; while it is null,
	 * cache-update pushes return without doing anything.
	 */
	@Nullable
	private static IJeiRuntime runtime;

	// Filled lazily on first use.
	private static final Item[] TIER_ITEMS = new Item[4];

	/**
	 * Array order is tier order, base fragment at index 0 up to perfect at 3; buildCraftingRecipes
	 * relies on index t and t+1 being consecutive tiers. All four slots are filled together, so
	 * slot 0 alone shows whether the items have been resolved.
	 */
	private static Item[] tierItems() {
		if (TIER_ITEMS[0] == null) {
			TIER_ITEMS[0] = ModItems.LOOT_TABLE_FRAGMENT.get();
			TIER_ITEMS[1] = ModItems.FULL_LOOT_TABLE_FRAGMENT.get();
			TIER_ITEMS[2] = ModItems.SUPERIOR_LOOT_TABLE_FRAGMENT.get();
			TIER_ITEMS[3] = ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get();
		}
		return TIER_ITEMS;
	}

	/**
	 * Tracks what's been pushed to the JEI runtime so incremental updates on
	 * {@code ClientChestTableCache} changes don't re-add duplicates.
	 */
	private static final Set<ResourceLocation> pushedTableIds = new HashSet<>();
	/**
	 * Recipe ids are derived only from the table or sapling id, so a rebuild yields the same ids
	 * and this set can tell old recipes from new ones.
	 */
	private static final Set<ResourceLocation> pushedRecipeIds = new HashSet<>();

	@Override
	public ResourceLocation getPluginUid() {
		return UID;
	}

	@Override
	public void registerItemSubtypes(ISubtypeRegistration registration) {
		// Keys each tier stack by its table id so JEI keeps stacks from different tables apart;
		// all stacks without the component share the empty key.
		for (Item item : tierItems()) {
			registration.registerSubtypeInterpreter(item, (stack, ctx) -> {
				LootTableSource src = stack.get(ModDataComponents.LOOT_TABLE_SOURCE.get());
				return src == null ? "" : src.tableId().toString();
			});
		}
		// Same scheme for tree fragments, keyed by the sapling id stored in the species component.
		registration.registerSubtypeInterpreter(ModItems.TREE_FRAGMENT.get(), (stack, ctx) -> {
			TreeSpecies src = stack.get(ModDataComponents.TREE_SPECIES.get());
			return src == null ? "" : src.saplingId().toString();
		});
	}

	@Override
	public void registerExtraIngredients(IExtraIngredientRegistration registration) {
		// Only tables already in the cache are covered here; tables that arrive later are added by
		// pushAllVariantsToRuntime when the cache reports an update.
		var stacks = collectAllVariants();
		if (!stacks.isEmpty()) {
			registration.addExtraItemStacks(stacks);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void registerRecipes(IRecipeRegistration registration) {
		// Info pages: one per loot-table variant group, describes where the table spawns.
		for (ResourceLocation tableId : ClientChestTableCache.get()) {
			// The same blacklist check appears in collectAllVariants, buildCraftingRecipes and the
			// runtime push, so stacks, recipes and pages all cover the same tables.
			if (Config.isBlacklisted(tableId)) continue;
			// Recorded as pushed, so the runtime push after this does not add the page again.
			pushedTableIds.add(tableId);
			List<ItemStack> tiers = new ArrayList<>();
			for (Item it : tierItems()) tiers.add(makeStack(it, tableId));
			// One page is attached to all four tier stacks of the table, so every tier shows the
			// same text.
			registration.addItemStackInfo(tiers, buildHelpLines(tableId));
		}

		var craftingRecipes = buildCraftingRecipes();
		// Ids are recorded before the recipes are handed to JEI, so the first runtime push finds
		// them in the set and adds only recipes for tables that appeared later.
		for (var holder : craftingRecipes) pushedRecipeIds.add(holder.id());
		registration.addRecipes(RecipeTypes.CRAFTING, craftingRecipes);

		// Info pages for the Extractor block, the coal pearl dripstone block and the coal pearl item.
		registration.addItemStackInfo(
			List.of(new ItemStack(ModBlocks.DRIPSTONE_EXTRACTOR_ITEM.get())),
			buildExtractorInfoLines()
		);
		registration.addItemStackInfo(
			List.of(new ItemStack(ModBlocks.COAL_PEARL_DRIPSTONE_ITEM.get())),
			buildDripstoneSourceLines()
		);
		registration.addItemStackInfo(
			List.of(new ItemStack(ModItems.COAL_PEARL.get())),
			buildCoalPearlSourceLines()
		);
	}

	/**
	 * Info page for the extractor: pass duration range (without and with all upgrades) and the
	 * output chance band.
	 */
	private static Component[] buildExtractorInfoLines() {
		List<Component> lines = new ArrayList<>();
		lines.add(Component.translatable("block.nlyb_looting_and_exploration.dripstone_extractor")
			.withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
		lines.add(Component.literal(""));
		lines.add(Component.translatable("jei.nlyb_looting_and_exploration.extractor.summary")
			.withStyle(ChatFormatting.GRAY));
		lines.add(Component.literal(""));

		// Pass-duration extremes in seconds, taken from the extractor's per-upgrade table.
		int basePassSec = DripstoneExtractorBlockEntity.PASS_DURATION_BY_UPGRADES[0] / 20;
		// Table entries are ticks, and dividing by 20 gives whole seconds with the remainder
		// dropped, e.g. an entry of 130 ticks is shown as 6 s.
		int minPassSec = DripstoneExtractorBlockEntity.PASS_DURATION_BY_UPGRADES[
			DripstoneExtractorBlockEntity.PASS_DURATION_BY_UPGRADES.length - 1] / 20;
		// Arguments fill the translation's placeholders in order: base seconds, fully upgraded
		// seconds, then RF per pass.
		lines.add(Component.translatable("jei.nlyb_looting_and_exploration.extractor.pass",
			basePassSec, minPassSec, DripstoneExtractorBlockEntity.RF_PER_PASS)
			.withStyle(ChatFormatting.AQUA));

		// Fills the chance line with the per-dripstone percent and the number of dripstone slots.
		lines.add(Component.translatable("jei.nlyb_looting_and_exploration.extractor.chance",
			DripstoneExtractorBlockEntity.CHANCE_PER_DRIPSTONE_PER_PASS_PERCENT,
			DripstoneExtractorBlockEntity.DRIPSTONE_SLOT_COUNT)
			.withStyle(ChatFormatting.GRAY));

		lines.add(Component.translatable("jei.nlyb_looting_and_exploration.extractor.water")
			.withStyle(ChatFormatting.GRAY));

		lines.add(Component.translatable("jei.nlyb_looting_and_exploration.extractor.io")
			.withStyle(ChatFormatting.GRAY));
		return lines.toArray(new Component[0]);
	}

	private static Component[] buildDripstoneSourceLines() {
		return new Component[] {
			Component.translatable("block.nlyb_looting_and_exploration.coal_pearl_dripstone")
				.withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD),
			Component.literal(""),
			Component.translatable("jei.nlyb_looting_and_exploration.dripstone.silk_touch")
				.withStyle(ChatFormatting.GRAY),
			Component.translatable("jei.nlyb_looting_and_exploration.dripstone.smelt")
				.withStyle(ChatFormatting.GRAY),
			Component.translatable("jei.nlyb_looting_and_exploration.dripstone.feed_extractor")
				.withStyle(ChatFormatting.AQUA)
		};
	}

	private static Component[] buildCoalPearlSourceLines() {
		return new Component[] {
			Component.translatable("item.nlyb_looting_and_exploration.coal_pearl")
				.withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD),
			Component.literal(""),
			Component.translatable("jei.nlyb_looting_and_exploration.coal_pearl.mine")
				.withStyle(ChatFormatting.GRAY),
			Component.translatable("jei.nlyb_looting_and_exploration.coal_pearl.smelt")
				.withStyle(ChatFormatting.GRAY),
			Component.translatable("jei.nlyb_looting_and_exploration.coal_pearl.passive")
				.withStyle(ChatFormatting.AQUA),
			Component.literal(""),
			Component.translatable("jei.nlyb_looting_and_exploration.coal_pearl.fuel_use")
				.withStyle(ChatFormatting.GRAY)
		};
	}

	@Override
	public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
		// The runtime is stored before the callback is registered, so a callback that fires right
		// away finds it.
		runtime = jeiRuntime;
		// Push new variants whenever the client cache is updated.
		NetworkHandler.setClientCacheUpdated(LootTableModJeiPlugin::pushAllVariantsToRuntime);
	}

	@Override
	public void onRuntimeUnavailable() {
		runtime = null;
		// Emptying both sets lets the next runtime's registration and pushes add every page and
		// recipe again instead of treating them as already present.
		pushedTableIds.clear();
		pushedRecipeIds.clear();
	}

	private static void pushAllVariantsToRuntime() {
		// Reading the field once gives the rest of the method a single runtime reference even if
		// the field changes meanwhile.
		IJeiRuntime r = runtime;
		if (r == null) return;

		try {
			// New ingredients: skip stacks the ingredient manager already knows about.
			var stacks = collectAllVariants();
			if (!stacks.isEmpty()) {
				// Snapshot of every stack JEI knows; each candidate is checked against it with
				// ItemStack.matches, which compares item, count and components, so the cost grows
				// with candidates times known stacks.
				List<ItemStack> known = List.copyOf(r.getIngredientManager().getAllItemStacks());
				List<ItemStack> toAdd = new ArrayList<>();
				for (ItemStack s : stacks) {
					boolean exists = known.stream().anyMatch(k -> ItemStack.matches(k, s));
					if (!exists) toAdd.add(s);
				}
				if (!toAdd.isEmpty()) {
					r.getIngredientManager().addIngredientsAtRuntime(VanillaTypes.ITEM_STACK, toAdd);
				}
			}

			// Crafting recipes: push per-id newly added entries.
			List<RecipeHolder<CraftingRecipe>> newRecipes = new ArrayList<>();
			for (var holder : buildCraftingRecipes()) {
				// Set.add returns false for ids already present, so only recipes never registered
				// or pushed in this runtime are collected.
				if (pushedRecipeIds.add(holder.id())) {
					newRecipes.add(holder);
				}
			}
			if (!newRecipes.isEmpty()) {
				r.getRecipeManager().addRecipes(RecipeTypes.CRAFTING, newRecipes);
			}

			// Info pages for newly-seen tables.
			List<IJeiIngredientInfoRecipe> infos = new ArrayList<>();
			for (ResourceLocation tableId : ClientChestTableCache.get()) {
				// Same idea as pushedRecipeIds: each table gets its info page pushed once per
				// runtime. Blacklisted tables get no info page, as in registerRecipes.
				if (Config.isBlacklisted(tableId) || !pushedTableIds.add(tableId)) continue;
				List<ItemStack> tiers = new ArrayList<>();
				for (Item it : tierItems()) tiers.add(makeStack(it, tableId));
				Component[] lines = buildHelpLines(tableId);
				// Builds the same kind of page that registerRecipes adds through addItemStackInfo,
				// in a form the runtime recipe manager accepts.
				@SuppressWarnings("deprecation")
				var recipe = IngredientInfoRecipe.create(
					r.getIngredientManager(), tiers,
					VanillaTypes.ITEM_STACK, lines);
				infos.add(recipe);
			}
			if (!infos.isEmpty()) {
				r.getRecipeManager().addRecipes(RecipeTypes.INFORMATION, infos);
			}
		} catch (Throwable t) {
			LoggerFactory.getLogger(LootTableModJeiPlugin.class)
				.warn("Failed to push fragment variants to JEI runtime", t);
		}
	}

	// ----- Ingredient variants -----

	private static List<ItemStack> collectAllVariants() {
		// Four tier stacks per non-blacklisted table, then one tree fragment per sapling; e.g. 10
		// tables and 9 saplings give 49 stacks.
		List<ItemStack> stacks = new ArrayList<>();
		for (ResourceLocation tableId : ClientChestTableCache.get()) {
			if (Config.isBlacklisted(tableId)) continue;
			for (Item item : tierItems()) {
				stacks.add(makeStack(item, tableId));
			}
		}
		for (ResourceLocation saplingId : collectSaplingIds()) {
			stacks.add(makeBottleStack(saplingId));
		}
		return stacks;
	}

	/** All sapling item IDs from the tag (respecting species blacklist) */
	private static List<ResourceLocation> collectSaplingIds() {
		// Follows the tag's iteration order; entries whose item has no registry key or whose
		// species is blacklisted are left out.
		List<ResourceLocation> ids = new ArrayList<>();
		BuiltInRegistries.ITEM.getOrCreateTag(ItemTags.SAPLINGS)
			.forEach(holder -> {
				ResourceLocation id = BuiltInRegistries.ITEM.getKey(holder.value());
				if (id == null) return;
				if (Config.isSpeciesBlacklisted(id)) return;
				ids.add(id);
			});
		return ids;
	}

	private static ItemStack makeBottleStack(ResourceLocation saplingId) {
		// Used both as an ingredient variant and as the shaped recipe output, so both carry the
		// same species component and match through the subtype interpreter.
		ItemStack s = new ItemStack(ModItems.TREE_FRAGMENT.get());
		s.set(ModDataComponents.TREE_SPECIES.get(), new TreeSpecies(saplingId));
		return s;
	}

	// ----- Synthetic crafting recipes -----

	private static List<RecipeHolder<CraftingRecipe>> buildCraftingRecipes() {
		// Clamped to 1..9 because a shapeless recipe must fit the 3x3 grid: a setting of 12
		// becomes 9, and 0 or a negative value becomes 1.
		int n = Math.max(1, Math.min(9, Config.fragmentsPerFull));
		List<RecipeHolder<CraftingRecipe>> holders = new ArrayList<>();
		Item[] tiers = tierItems();

		// Tier t → tier t+1 of the same table: shapeless, n fragments for the first step, 4 for the others
		for (ResourceLocation tableId : ClientChestTableCache.get()) {
			if (Config.isBlacklisted(tableId)) continue;
			// t runs from 0 to 2, giving three recipes per table: base to full, full to superior,
			// superior to perfect.
			for (int t = 0; t < tiers.length - 1; t++) {
				ItemStack input = makeStack(tiers[t], tableId);
				ItemStack output = makeStack(tiers[t + 1], tableId);
				// Only the first step uses the configurable count; every later step uses the fixed
				// upgrade count.
				int needed = t == 0 ? n : FragmentAssemblyRecipe.FRAGMENTS_PER_TIER_UPGRADE;
				// Strict matching requires the input's components to match exactly, so a fragment
				// from another table does not satisfy this recipe.
				Ingredient ing = DataComponentIngredient.of(true, input);
				// The ingredient is repeated once per required fragment, e.g. 4 identical slots
				// when needed is 4.
				var ings = NonNullList.<Ingredient>withSize(needed, ing);
				var shapeless = new ShapelessRecipe("", CraftingBookCategory.MISC, output, ings);
				// Example: table minecraft:chests/simple_dungeon at t = 0 gives
				// jei_assembly/minecraft/chests_simple_dungeon_t0; slashes in the table path
				// become underscores so the path and tier suffix form one segment.
				ResourceLocation recipeId = ResourceLocation.fromNamespaceAndPath("nlyb_looting_and_exploration",
					"jei_assembly/" + tableId.getNamespace() + "/" + tableId.getPath().replace('/', '_') + "_t" + t);
				holders.add(new RecipeHolder<>(recipeId, shapeless));
			}
		}

		// Glass bottle in the center surrounded by eight saplings → corresponding tree fragment (shaped)
		Ingredient bottleIng = Ingredient.of(Items.GLASS_BOTTLE);
		for (ResourceLocation saplingId : collectSaplingIds()) {
			Item saplingItem = BuiltInRegistries.ITEM.get(saplingId);
			if (saplingItem == null) continue;
			Ingredient saplingIng = Ingredient.of(saplingItem);
			var grid = NonNullList.withSize(9, Ingredient.EMPTY);
			// Row-major 3x3 grid, so index 4 is the center slot that holds the bottle and the
			// other eight hold saplings.
			for (int i = 0; i < 9; i++) grid.set(i, i == 4 ? bottleIng : saplingIng);
			var pattern = new ShapedRecipePattern(3, 3, grid, Optional.empty());
			var shaped = new ShapedRecipe("", CraftingBookCategory.MISC, pattern, makeBottleStack(saplingId));
			// Example: minecraft:oak_sapling gives the id jei_bottle/minecraft/oak_sapling.
			ResourceLocation recipeId = ResourceLocation.fromNamespaceAndPath("nlyb_looting_and_exploration",
				"jei_bottle/" + saplingId.getNamespace() + "/" + saplingId.getPath());
			holders.add(new RecipeHolder<>(recipeId, shaped));
		}

		return holders;
	}

	private static ItemStack makeStack(Item item, ResourceLocation tableId) {
		ItemStack s = new ItemStack(item);
		// The component holds the table id, which the subtype interpreter registered above reads
		// to tell stacks apart.
		s.set(ModDataComponents.LOOT_TABLE_SOURCE.get(), new LootTableSource(tableId));
		return s;
	}

	// ----- Info tooltip -----

	private static Component[] buildHelpLines(ResourceLocation tableId) {
		List<Component> lines = new ArrayList<>();
		String prettyTable = LootTableFragmentItem.prettyName(tableId);
		// Empty when the table path has no folder prefix, in which case the subtitle line below is
		// left out.
		String containerType = prettyContainerType(tableId);

		lines.add(Component.literal(prettyTable).withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
		if (!containerType.isEmpty()) {
			lines.add(Component.literal(containerType).withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
		}
		lines.add(Component.literal(""));

		// An empty list yields a single no-structures line; otherwise a heading is followed by one
		// bullet per structure, in list order.
		List<ResourceLocation> structures = ClientChestTableCache.structuresFor(tableId);
		if (structures.isEmpty()) {
			lines.add(Component.translatable("jei.nlyb_looting_and_exploration.help.no_structures")
				.withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
		} else {
			lines.add(Component.translatable("jei.nlyb_looting_and_exploration.help.found_in")
				.withStyle(ChatFormatting.AQUA));
			for (ResourceLocation s : structures) {
				lines.add(Component.literal("  • " + LootTableFragmentItem.prettyName(s))
					.withStyle(ChatFormatting.GREEN));
			}
		}

		// The remaining sections are fixed translated texts, each preceded by an empty line as a
		// separator.
		lines.add(Component.literal(""));
		lines.add(Component.translatable("jei.nlyb_looting_and_exploration.help.howto")
			.withStyle(ChatFormatting.GRAY));
		lines.add(Component.literal(""));
		lines.add(Component.translatable("jei.nlyb_looting_and_exploration.help.craft")
			.withStyle(ChatFormatting.GRAY));
		lines.add(Component.literal(""));
		lines.add(Component.translatable("jei.nlyb_looting_and_exploration.help.tiers")
			.withStyle(ChatFormatting.GRAY));
		lines.add(Component.literal(""));
		lines.add(Component.translatable("jei.nlyb_looting_and_exploration.help.use")
			.withStyle(ChatFormatting.GRAY));
		return lines.toArray(new Component[0]);
	}

	private static String prettyContainerType(ResourceLocation tableId) {
		// The text before the first slash picks the label: chests/simple_dungeon gives "Chest
		// Loot", while an unlisted prefix such as archaeology is capitalised, giving "Archaeology
		// Loot". A path with no slash gives an empty string.
		String path = tableId.getPath();
		int slash = path.indexOf('/');
		if (slash < 0) return "";
		String prefix = path.substring(0, slash);
		return switch (prefix) {
			case "chests" -> "Chest Loot";
			case "dispensers" -> "Dispenser Loot";
			case "pots" -> "Pot Loot";
			case "spawners" -> "Spawner Loot";
			case "blocks" -> "Block Loot";
			case "entities" -> "Entity Loot";
			case "fishing" -> "Fishing Loot";
			case "shearing" -> "Shearing Loot";
			case "gameplay" -> "Gameplay Loot";
			default -> Character.toUpperCase(prefix.charAt(0)) + prefix.substring(1).toLowerCase(Locale.ROOT) + " Loot";
		};
	}
}
