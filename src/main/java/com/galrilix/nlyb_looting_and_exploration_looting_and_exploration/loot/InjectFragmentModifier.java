/*
 * Adds one fragment item to loot rolled from chest loot tables, and records on the fragment which
 * table produced it. doApply runs a chain of early-return filters. The table must have a known id
 * and a chest path, must not be blacklisted, must resolve on a live server level, must have the
 * CHEST parameter set, and must pass a random roll against the configured chance. Only when every
 * filter passes does it add the stack. The codec holds only the conditions inherited from
 * LootModifier.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.NetworkHandler;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModLootModifiers;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

public class InjectFragmentModifier extends LootModifier {

    public static final MapCodec<InjectFragmentModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
        .apply(inst, InjectFragmentModifier::new));

    public InjectFragmentModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot,
                                                  LootContext context) {
        ResourceLocation tableId = context.getQueriedLootTableId();
        // The fragment must store a real table id, so loot with no id or with the unknown
        // placeholder id is returned unchanged.
        if (tableId == null || tableId.equals(LootTableIdCondition.UNKNOWN_LOOT_TABLE)) {
            return generatedLoot;
        }

        // Path filter: only loot tables with a chest path
        if (!NetworkHandler.isChestPath(tableId)) {
            return generatedLoot;
        }

        // Blacklist filter
        if (Config.isBlacklisted(tableId)) {
            return generatedLoot;
        }

        ServerLevel level = context.getLevel();
        if (level == null) {
            return generatedLoot;
        }

        // Resolve LootTable to check its LootContextParamSet
        ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, tableId);
        // A key missing from the server's reloadable registries comes back as LootTable.EMPTY,
        // which the next check treats as "no table".
        LootTable table = level.getServer().reloadableRegistries().getLootTable(key);
        if (table == LootTable.EMPTY) {
            return generatedLoot;
        }

        // Only inject into chest-type loot tables
        if (table.getParamSet() != LootContextParamSets.CHEST) {
            return generatedLoot;
        }

        double chance = Config.fragmentDropChance;
        // A chance of zero or below turns injection off without drawing a random number.
        if (chance <= 0.0) {
            return generatedLoot;
        }
        // A chance of 1.0 or more always injects without a roll. Otherwise nextDouble, which lies
        // in [0, 1), must fall below the chance; for example, 0.25 injects when the roll is 0.0 to
        // just under 0.25.
        if (chance < 1.0 && context.getRandom().nextDouble() >= chance) {
            return generatedLoot;
        }

        ItemStack fragment = new ItemStack(ModItems.LOOT_TABLE_FRAGMENT.get());
        // The source component carries the queried table id, so each fragment names the table
        // whose loot it was added to.
        fragment.set(ModDataComponents.LOOT_TABLE_SOURCE.get(), new LootTableSource(tableId));
        generatedLoot.add(fragment);
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return ModLootModifiers.INJECT_FRAGMENT.get();
    }
}
