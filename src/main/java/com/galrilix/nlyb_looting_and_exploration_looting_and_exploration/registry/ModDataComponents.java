/*
 * Registers the two item data components that tag fragments with a loot table or a tree species.
 * Each is persistent, so its value is saved with the stack through CODEC, and
 * network-synchronized, so it reaches clients through STREAM_CODEC. Both codecs must stay able to
 * read stacks that are already saved.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {

    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "nlyb_looting_and_exploration");

    /**
     * Callers pass LOOT_TABLE_SOURCE.get() to ItemStack.set, which works only after register has
     * run on the mod bus.
     */
    public static final Supplier<DataComponentType<LootTableSource>> LOOT_TABLE_SOURCE =
            COMPONENTS.registerComponentType("loot_table_source", builder -> builder
                    .persistent(LootTableSource.CODEC)
                    .networkSynchronized(LootTableSource.STREAM_CODEC));

    public static final Supplier<DataComponentType<TreeSpecies>> TREE_SPECIES =
            COMPONENTS.registerComponentType("tree_species", builder -> builder
                    .persistent(TreeSpecies.CODEC)
                    .networkSynchronized(TreeSpecies.STREAM_CODEC));

    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
    }

    private ModDataComponents() {}
}
