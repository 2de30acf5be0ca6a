/*
 * Turns eight matching saplings around a glass bottle into a tree fragment tagged with that
 * sapling's item id. The matches method requires an exact 3×3 input: a glass bottle at index 4 and
 * the same sapling-tagged item in all eight other slots, with that item's id not on the config
 * blacklist. Then assemble reads the id from the first outer sapling it finds and stores it as the
 * TREE_SPECIES component. getRemainingItems returns empty stacks, so the bottle is used up along
 * with the saplings. The recipe is a stateless singleton whose serializer codecs write no data.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.recipe;

import com.mojang.serialization.MapCodec;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModRecipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Craft a Tree Fragment: 8× same sapling + 1× glass bottle (center). Result: 1× Tree Fragment with TREE_SPECIES = that sapling's namespaced id. Species in config blacklist cannot be assembled (recipe does not match).
 */
public class TreeFragmentRecipe implements CraftingRecipe {

	/**
	 * Shared instance that both serializer codecs hand back when decoding.
	 */
	public static final TreeFragmentRecipe INSTANCE = new TreeFragmentRecipe();

	/** Required center-surrounding sapling count (8× sapling + 1× center bottle). */
	public static final int REQUIRED_SAPLINGS = 8;
	/** Center slot index in a 3×3 grid (row-major, 0-indexed). */
	private static final int CENTER_INDEX = 4;

	/**
	 * Matches rules:
	 * 1) 3×3 surrounding grid are sapling items and identical
	 * 2) Center is GLASS_BOTTLE
	 * 3) Surrounding sapling namespaced id is not in blacklist
	 */
	@Override
	public boolean matches(CraftingInput input, Level level) {
		// Rejecting every other shape before reading slots lets indices 0 to 8 stand for a
		// row-major 3×3 grid, with CENTER_INDEX as its middle.
		if (input.width() != 3 || input.height() != 3) {
			return false;
		}

		ResourceLocation common = null;
		int saplingCount = 0;
		boolean centerOk = false;

		for (int i = 0; i < 9; i++) {
			ItemStack stack = input.getItem(i);
			if (i == CENTER_INDEX) {
				// An empty center also fails here, because an empty stack is not a glass bottle.
				if (!stack.is(Items.GLASS_BOTTLE)) {
					return false;
				}
				centerOk = true;
				continue;
			}
			// All eight outer slots must be filled, so a ring with any gap does not match.
			if (stack.isEmpty()) {
				return false;
			}
			if (!stack.is(ItemTags.SAPLINGS)) {
				return false;
			}
			// Saplings are compared by registry id, so an oak sapling next to a birch sapling
			// fails even though both carry the sapling tag.
			ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
			if (common == null) {
				common = id;
			} else if (!common.equals(id)) {
				return false;
			}
			saplingCount++;
		}

		// A full pass over the grid checks each of the eight outer slots once, so saplingCount is
		// 8, centerOk is true and common holds the shared id.
		if (!centerOk || common == null || saplingCount != REQUIRED_SAPLINGS) {
			return false;
		}
		// The blacklist is checked against the sapling's item id. A blacklisted species never
		// matches, so assemble is not reached for it.
		return !Config.isSpeciesBlacklisted(common);
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		// Get species from the first valid sapling slot (we already validated matches).
		for (int i = 0; i < input.size(); i++) {
			// The center holds the bottle, so it is skipped when looking for the species.
			if (i == CENTER_INDEX) {
				continue;
			}
			ItemStack stack = input.getItem(i);
			// Because matches has ensured that all eight outer stacks are the same sapling, the
			// first one found gives the same id as any other.
			if (stack.isEmpty() || !stack.is(ItemTags.SAPLINGS)) {
				continue;
			}
			ResourceLocation species = BuiltInRegistries.ITEM.getKey(stack.getItem());
			ItemStack out = new ItemStack(ModItems.TREE_FRAGMENT.get());
			// The species component carries the sapling's namespaced item id, not a block or tree
			// id.
			out.set(ModDataComponents.TREE_SPECIES.get(), new TreeSpecies(species));
			return out;
		}
		return ItemStack.EMPTY;
	}

	@Override
	public boolean canCraftInDimensions(int w, int h) {
		// Grids smaller than 3 by 3, such as the 2 by 2 inventory grid, are never offered this
		// recipe.
		return w >= 3 && h >= 3;
	}

	@Override
	public ItemStack getResultItem(HolderLookup.Provider registries) {
		// Preview item only: it has no TREE_SPECIES component, which is set only by assemble.
		return new ItemStack(ModItems.TREE_FRAGMENT.get());
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return ModRecipes.TREE_FRAGMENT_SERIALIZER.get();
	}

	@Override
	public CraftingBookCategory category() {
		return CraftingBookCategory.MISC;
	}

	@Override
	public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
		// No slot leaves anything behind, which means the glass bottle is consumed and not
		// returned.
		return NonNullList.withSize(input.size(), ItemStack.EMPTY);
	}

	public static class Serializer implements RecipeSerializer<TreeFragmentRecipe> {
		/**
		 * Unit codecs carry no fields; decoding always yields INSTANCE.
		 */
		public static final MapCodec<TreeFragmentRecipe> CODEC = MapCodec.unit(INSTANCE);
		public static final StreamCodec<RegistryFriendlyByteBuf, TreeFragmentRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);

		@Override
		public MapCodec<TreeFragmentRecipe> codec() {
			return CODEC;
		}

		@Override
		public StreamCodec<RegistryFriendlyByteBuf, TreeFragmentRecipe> streamCodec() {
			return STREAM_CODEC;
		}
	}
}
