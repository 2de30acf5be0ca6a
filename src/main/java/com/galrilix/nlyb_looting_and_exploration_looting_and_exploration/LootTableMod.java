/*
 * Mod entry point: the constructor loads Config, attaches each registry holder to the mod event
 * bus, then hooks capability and network payload registration onto that bus and sets up game-side
 * network events. Capability registration exposes energy, item and, for the dripstone extractor,
 * fluid handlers from three block entities, each resolved per query by a lambda that reads the
 * block entity's current storage.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.NetworkHandler;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlockEntities;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModCreativeTabs;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModLootModifiers;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModMenus;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModRecipes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@Mod(LootTableMod.MODID)
public class LootTableMod {
    public static final String MODID = "nlyb_looting_and_exploration";

    public LootTableMod(IEventBus modBus, ModContainer container) {
        // Config is loaded before any registry is attached, ahead of every other step in the
        // constructor.
        Config.load();
        ModDataComponents.register(modBus);
        ModItems.register(modBus);
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModMenus.register(modBus);
        ModRecipes.register(modBus);
        ModLootModifiers.register(modBus);
        ModCreativeTabs.register(modBus);

        // These listeners do nothing yet; they run later, when the mod bus fires the matching
        // registration events during loading.
        modBus.addListener(this::registerCapabilities);
        modBus.addListener(NetworkHandler::registerPayloads);
        NetworkHandler.registerGameEvents();
    }

    /**
     * Energy providers ignore the side, so every face and the null context get the same storage.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Loot Explorer
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.LOOT_EXPLORER.get(),
                (be, side) -> be.getEnergy());
        // A null side gives the whole internal inventory; a real face gets the view from
        // getSidedItems for that direction.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.LOOT_EXPLORER.get(),
                (be, side) -> side == null ? be.getInternalItems() : be.getSidedItems(side));

        // Tree Minimizer
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.TREE_MINIMIZER.get(),
                (be, side) -> be.getEnergy());
        // Same null-versus-face split as the Loot Explorer.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.TREE_MINIMIZER.get(),
                (be, side) -> side == null ? be.getInternalItems() : be.getSidedItems(side));

        // Dripstone Extractor
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.DRIPSTONE_EXTRACTOR.get(),
                (be, side) -> be.getEnergy());
        // Same split again; the extractor also exposes a fluid handler below.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.DRIPSTONE_EXTRACTOR.get(),
                (be, side) -> side == null ? be.getInternalItems() : be.getSidedItems(side));
        // The only block entity here with a fluid capability; like energy, the side is ignored.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.DRIPSTONE_EXTRACTOR.get(),
                (be, side) -> be.getFluidHandler());
    }
}
