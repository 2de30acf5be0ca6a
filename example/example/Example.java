/*
 * Boots the game registries, builds the mod on a new event bus, starts a server on the
 * example/pack data, then runs one Loot Explorer at 0,64,0 tick by tick and prints every stack it
 * outputs. main calls loadMod before it looks up any ModBlocks or ModItems entry. The loop has
 * three steps each tick: feed energy, tick block entities, then drain the output. It ends once
 * something has come out and the explorer is no longer generating, or after 30,000 ticks.
 */
package example;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.LootTableMod;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Does the host's part that the stand-in cannot: loads the mod as the game would, starts a server
 * on example/pack, and runs a Loot Explorer on the pack's chest table.
 */
public final class Example {
    /**
     * Chest loot table id that is bound to the fragment and printed in the log lines.
     */
    public static final ResourceLocation TABLE = ResourceLocation.fromNamespaceAndPath("example", "chests/treasure");

    private Example() {}

    /** Constructs the mod on a new mod bus and posts the registry events in the game's order. */
    public static IEventBus loadMod() {
        // Runs first so the vanilla registries exist before the mod's listeners add to them.
        Bootstrap.bootStrap();
        IEventBus modBus = BusBuilder.builder().build();
        // The constructor gets modBus, so any listener it subscribes there receives the events
        // posted below.
        new LootTableMod(modBus, new ModContainer(LootTableMod.MODID));
        // One RegisterEvent per registry, posted in list order, so data component types exist
        // before items and blocks exist before block entity types.
        for (Registry<?> registry : List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.BLOCK,
                BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU,
                BuiltInRegistries.RECIPE_SERIALIZER, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                BuiltInRegistries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        // Posted after every RegisterEvent, so these listeners run with all registry entries in
        // place.
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        return modBus;
    }

    public static void main(String[] args) {
        // Config and the other FML paths resolve under target/example for this run.
        FMLPaths.loadAbsolutePaths(Path.of("target", "example"));
        loadMod();
        MinecraftServer server = new MinecraftServer(Path.of("example", "pack"));
        // Posted on the game bus so the mod's server-start listeners run as they would at a real
        // start.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(0, 64, 0);
        // Flag 3 notifies neighbours and clients of the change.
        level.setBlock(pos, ModBlocks.LOOT_EXPLORER.get().defaultBlockState(), 3);
        ItemStack fragment = new ItemStack(ModItems.FULL_LOOT_TABLE_FRAGMENT.get());
        fragment.set(ModDataComponents.LOOT_TABLE_SOURCE.get(), new LootTableSource(TABLE));
        level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP)
                .insertItem(LootExplorerBlockEntity.FRAGMENT_SLOT, fragment, false);
        // Eight coal pearls, the explorer's fuel, go in through the NORTH side's handler at its
        // slot 0.
        level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.NORTH)
                .insertItem(0, new ItemStack(ModItems.COAL_PEARL.get(), 8), false);
        // Energy is queried with a null side, and output is taken from the DOWN side's handler.
        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null);
        IItemHandler output = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        LootExplorerBlockEntity explorer = (LootExplorerBlockEntity) level.getBlockEntity(pos);

        System.out.println("Loot Explorer rolling " + TABLE + " ...");
        int emitted = 0;
        // With the default rollDurationFor(0) of 24,000 ticks, one full roll fits inside the
        // 30,000-tick cap.
        for (int tick = 1; tick <= 30_000 && (emitted == 0 || explorer.isGenerating()); tick++) {
            // receiveEnergy keeps only what fits, so whatever part of the 100,000 RF offered each
            // tick does not fit is dropped.
            energy.receiveEnergy(100_000, false);
            level.tickBlockEntities();
            // Every output slot is emptied each tick, up to 64 per slot, and the count of each
            // extracted stack is added to emitted.
            for (int slot = 0; slot < output.getSlots(); slot++) {
                ItemStack out = output.extractItem(slot, 64, false);
                if (out.isEmpty()) continue;
                emitted += out.getCount();
                System.out.println("tick " + tick + ": " + out.getCount() + " x "
                        + BuiltInRegistries.ITEM.getKey(out.getItem()));
            }
        }
        System.out.println(emitted + " items came out; energy left " + energy.getEnergyStored() + " RF");
    }
}
