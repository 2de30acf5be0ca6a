/*
 * Upgrades loot table fragments by one tier when the grid holds only fragments of a single table
 * and a single tier, in exactly the number that tier needs. The matches method does all the
 * checks, and assemble then trusts that result: it reads the first fragment that has a source and
 * returns the next-tier item carrying the same source. getRemainingItems returns nothing, so every
 * input fragment is used up. The recipe is a stateless singleton whose serializer codecs write no
 * data.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.recipe;

import com.mojang.serialization.MapCodec;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.LootTableFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModRecipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Combines fragments of the same loot table and the same tier into one fragment of the next tier. Tier 0 needs
 * {@link Config#fragmentsPerFull} fragments, higher tiers need 4. Fragment-only recipe; all inputs are consumed.
 */
public class FragmentAssemblyRecipe implements CraftingRecipe {

	/**
	 * Shared instance that both serializer codecs hand back when decoding.
	 */
	public static final FragmentAssemblyRecipe INSTANCE = new FragmentAssemblyRecipe();

	/** Number of fragments needed per tier upgrade above tier 0. */
	public static final int FRAGMENTS_PER_TIER_UPGRADE = 4;

	@Override
	public boolean matches(CraftingInput input, Level level) {
		ResourceLocation tableId = null;
		// A null tier together with a null tableId means no fragment has been seen yet; the first
		// fragment found sets both, and every later one must equal them.
		Integer tier = null;
		int fragmentCount = 0;
		for (int i = 0; i < input.size(); i++) {
			ItemStack s = input.getItem(i);
			if (s.isEmpty()) {
				continue;
			}
			// A single non-fragment item anywhere in the grid rejects the whole recipe, so
			// fragments cannot be mixed with other items.
			if (!(s.getItem() instanceof LootTableFragmentItem fi)) {
				return false;
			}
			int t = fi.getTier();
			if (t >= LootTableFragmentItem.MAX_TIER) {
				return false; // tier 4 cannot be assembled further
			}
			// A fragment without the LOOT_TABLE_SOURCE component cannot be matched against the
			// others, so it fails the recipe.
			LootTableSource src = s.get(ModDataComponents.LOOT_TABLE_SOURCE.get());
			if (src == null) {
				return false;
			}
			if (tableId == null) {
				tableId = src.tableId();
				tier = t;
			} else if (!tableId.equals(src.tableId()) || tier != t) {
				return false;
			}
			fragmentCount++;
		}
		// An empty grid reaches this point with tableId still null and does not match.
		if (tableId == null || tier == null) {
			return false;
		}
		// The count must be exact. If fragmentsPerFull is 3, three partial fragments match but
		// four do not; above tier 0, exactly 4 are needed.
		int required = requiredCountFor(tier);
		return fragmentCount == required;
	}

	/**
	 * Reads Config.fragmentsPerFull on every call, so a changed config value applies to the next
	 * match.
	 */
	private static int requiredCountFor(int tier) {
		if (tier == LootTableFragmentItem.TIER_PARTIAL) {
			return Config.fragmentsPerFull;
		}
		return FRAGMENTS_PER_TIER_UPGRADE;
	}

	/**
	 * Maps TIER_PARTIAL to the full item, TIER_FULL to superior and TIER_SUPERIOR to perfect. Any
	 * other tier yields null.
	 */
	private static Item nextTierItem(int tier) {
		return switch (tier) {
			case LootTableFragmentItem.TIER_PARTIAL -> ModItems.FULL_LOOT_TABLE_FRAGMENT.get();
			case LootTableFragmentItem.TIER_FULL -> ModItems.SUPERIOR_LOOT_TABLE_FRAGMENT.get();
			case LootTableFragmentItem.TIER_SUPERIOR -> ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get();
			default -> null;
		};
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		// The first fragment that has a source decides the result, because matches has already
		// made sure all fragments share the same table and tier.
		for (int i = 0; i < input.size(); i++) {
			ItemStack s = input.getItem(i);
			if (s.isEmpty()) {
				continue;
			}
			if (!(s.getItem() instanceof LootTableFragmentItem fi)) {
				continue;
			}
			LootTableSource src = s.get(ModDataComponents.LOOT_TABLE_SOURCE.get());
			if (src == null) {
				continue;
			}

			Item nextItem = nextTierItem(fi.getTier());
			if (nextItem == null) {
				return ItemStack.EMPTY; // tier 4 has no upgrade path
			}

			ItemStack out = new ItemStack(nextItem);
			// Copying the source onto the result keeps the loot table id through the upgrade.
			out.set(ModDataComponents.LOOT_TABLE_SOURCE.get(), src);
			return out;
		}
		return ItemStack.EMPTY;
	}

	@Override
	public boolean canCraftInDimensions(int width, int height) {
		// Any grid with at least one slot can hold the recipe, since the fragment count is checked
		// in matches and not by shape.
		return width * height >= 1;
	}

	@Override
	public ItemStack getResultItem(HolderLookup.Provider registries) {
		// Fixed preview item with no source component; the real output can be any higher tier and
		// comes from assemble.
		return new ItemStack(ModItems.FULL_LOOT_TABLE_FRAGMENT.get());
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return ModRecipes.FRAGMENT_ASSEMBLY_SERIALIZER.get();
	}

	@Override
	public CraftingBookCategory category() {
		return CraftingBookCategory.MISC;
	}

	@Override
	public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
		// Every slot is left empty after crafting, so no container item or fragment is given back.
		return NonNullList.withSize(input.size(), ItemStack.EMPTY);
	}

	public static class Serializer implements RecipeSerializer<FragmentAssemblyRecipe> {
		/**
		 * Unit codecs carry no fields; decoding always yields INSTANCE.
		 */
		public static final MapCodec<FragmentAssemblyRecipe> CODEC = MapCodec.unit(INSTANCE);
		public static final StreamCodec<RegistryFriendlyByteBuf, FragmentAssemblyRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);

		@Override
		public MapCodec<FragmentAssemblyRecipe> codec() {
			return CODEC;
		}

		@Override
		public StreamCodec<RegistryFriendlyByteBuf, FragmentAssemblyRecipe> streamCodec() {
			return STREAM_CODEC;
		}
	}
}
