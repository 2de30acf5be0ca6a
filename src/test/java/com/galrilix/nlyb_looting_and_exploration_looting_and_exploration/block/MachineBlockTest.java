/*
 * Checks behaviour shared by the three machine blocks in a server that has a client screen in the
 * same process. The first test places each machine, gives it work inputs and energy, and checks
 * the ACTIVE state and light level. It then removes an input to stop the machine, opens its menu
 * on both sides and breaks it for a single drop. The second test checks each capability's side
 * rules. The energy handler accepts up to its receive rate and extracts nothing. The top, side and
 * bottom item handlers take only their own items. The dripstone extractor also exposes a water
 * tank shared across faces.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block;

import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.TreeSpecies;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.DripstoneExtractorMenu;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.LootExplorerMenu;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.TreeMinimizerMenu;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MachineBlockTest {
    private ServerLevel level;

    @BeforeEach
    void server() { level = TestHost.server().overworld(); }

    /** Each machine is placed, ticked with and without work (ACTIVE, light), used (menus) and broken (drop). */
    @Test
    void placeTickUseAndBreak() {
        ItemStack tree = new ItemStack(ModItems.TREE_FRAGMENT.get());
        // A tree fragment needs the TREE_SPECIES component, here set to the oak sapling's registry
        // id.
        tree.set(ModDataComponents.TREE_SPECIES.get(), new TreeSpecies(BuiltInRegistries.ITEM.getKey(Items.OAK_SAPLING)));
        ItemStack pearl = new ItemStack(ModItems.COAL_PEARL.get());
        // The ints after each block are the light level expected while active: 15, 12 and 7. The
        // map keys are slot indices in the unsided handler, such as fragment at 0 and pearl at 15
        // for the explorer.
        machine(new BlockPos(80, 64, 0), ModBlocks.LOOT_EXPLORER.get(), 15, Map.of(0, TestHost.bound(ModItems.FULL_LOOT_TABLE_FRAGMENT.get(), TestHost.TOWER), 15, pearl),
                m -> ((LootExplorerMenu) m).getBlockEntity(), ModBlocks.LOOT_EXPLORER_ITEM.get());
        machine(new BlockPos(80, 64, 4), ModBlocks.TREE_MINIMIZER.get(), 12, Map.of(0, tree, 15, pearl),
                m -> ((TreeMinimizerMenu) m).getBlockEntity(), ModBlocks.TREE_MINIMIZER_ITEM.get());
        machine(new BlockPos(80, 64, 8), ModBlocks.DRIPSTONE_EXTRACTOR.get(), 7,
                Map.of(0, new ItemStack(ModBlocks.COAL_PEARL_DRIPSTONE_ITEM.get()), 12, new ItemStack(Items.WATER_BUCKET)),
                m -> ((DripstoneExtractorMenu) m).getBlockEntity(), ModBlocks.DRIPSTONE_EXTRACTOR_ITEM.get());
    }

    private void machine(BlockPos pos, Block block, int light, Map<Integer, ItemStack> work,
                         Function<AbstractContainerMenu, BlockEntity> menuEntity, Item drop) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        BlockEntity be = level.getBlockEntity(pos);
        assertSame(block, be.getBlockState().getBlock());
        // A null side gives the handler over all slots, so the map's internal indices can be used
        // directly.
        IItemHandler all = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        work.forEach((slot, stack) -> assertTrue(all.insertItem(slot, stack.copy(), false).isEmpty()));
        // Energy goes in from EAST, a side face, to show that energy is not limited to one face.
        level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.EAST).receiveEnergy(100_000, false);
        TestHost.tick(level, 1);
        BlockState state = level.getBlockState(pos);
        // The block's toString is the failure message, so a failure names the machine.
        assertTrue(state.getValue(MachineBlock.ACTIVE), block.toString());
        assertEquals(light, state.getLightEmission());
        // Taking one item from slot 0 removes the work input: the fragment for two machines, the
        // dripstone for the extractor. After the next tick the block must be inactive with light
        // 0.
        all.extractItem(0, 1, false);
        TestHost.tick(level, 1);
        assertFalse(level.getBlockState(pos).getValue(MachineBlock.ACTIVE));
        assertEquals(0, level.getBlockState(pos).getLightEmission());

        ServerPlayer player = TestHost.player(level, pos);
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // Minecraft.getInstance().screen is the screen opened on the client side. It is a
        // container screen, and its menu is a separate object from the server player's menu.
        AbstractContainerMenu client = ((AbstractContainerScreen<?>) Minecraft.getInstance().screen).getMenu();
        assertNotSame(player.containerMenu, client);
        // Both menus resolve to the very same block entity instance.
        assertSame(be, menuEntity.apply(player.containerMenu));
        assertSame(be, menuEntity.apply(client));

        // The recorded drops are cleared so that only drops from this break are counted.
        level.getDroppedItems().clear();
        level.destroyBlock(pos, true);
        assertNull(level.getBlockEntity(pos));
        // Breaking yields exactly one dropped stack, and it is the machine's block item.
        assertEquals(1, level.getDroppedItems().size());
        assertTrue(level.getDroppedItems().get(0).is(drop));
    }

    /** Energy, per-side item handlers and the extractor's fluid handler through level.getCapability. */
    @Test
    void capabilities() {
        BlockPos pos = new BlockPos(84, 64, 0);
        level.setBlock(pos, ModBlocks.LOOT_EXPLORER.get().defaultBlockState(), 3);
        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.WEST);
        // A single call asking for 1,000,000 RF is accepted only up to ENERGY_RECEIVE_RATE.
        assertEquals(LootExplorerBlockEntity.ENERGY_RECEIVE_RATE, energy.receiveEnergy(1_000_000, false));
        assertEquals(0, energy.extractEnergy(10, false));
        // The unsided handler reports the same stored amount as the WEST one, so all faces share
        // one energy buffer.
        assertEquals(LootExplorerBlockEntity.ENERGY_RECEIVE_RATE, level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).getEnergyStored());

        IItemHandler up = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        IItemHandler side = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.SOUTH);
        IItemHandler down = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        ItemStack pearl = new ItemStack(ModItems.COAL_PEARL.get());
        ItemStack full = TestHost.bound(ModItems.FULL_LOOT_TABLE_FRAGMENT.get(), TestHost.TOWER);
        // The top handler rejects a plain loot table fragment and a pearl in simulation. It
        // accepts an upgrade in the upgrade slot and a full fragment, and gives nothing back on
        // extract.
        assertFalse(up.insertItem(0, TestHost.bound(ModItems.LOOT_TABLE_FRAGMENT.get(), TestHost.TOWER), true).isEmpty());
        assertFalse(up.insertItem(LootExplorerBlockEntity.CONSUMABLE_SLOT, pearl, true).isEmpty());
        assertTrue(up.insertItem(LootExplorerBlockEntity.UPGRADE_SLOT_START, new ItemStack(ModItems.SPEED_UPGRADE.get()), false).isEmpty());
        assertTrue(up.insertItem(0, full, false).isEmpty());
        assertTrue(up.extractItem(0, 1, false).isEmpty());
        // The side handler exposes one slot that refuses fragments and takes pearls.
        assertEquals(1, side.getSlots());
        assertFalse(side.insertItem(0, full, true).isEmpty());
        assertTrue(side.insertItem(0, pearl, false).isEmpty());
        // The bottom handler accepts no insertion. Its slot 0 maps to the internal
        // OUTPUT_SLOT_START, so the bone placed there comes out.
        assertFalse(down.insertItem(0, new ItemStack(Items.BONE), false).isEmpty());
        LootExplorerBlockEntity be = (LootExplorerBlockEntity) level.getBlockEntity(pos);
        be.getInternalItems().setStackInSlot(LootExplorerBlockEntity.OUTPUT_SLOT_START, new ItemStack(Items.BONE));
        assertTrue(down.extractItem(0, 1, false).is(Items.BONE));
        assertEquals(LootExplorerBlockEntity.OUTPUT_SLOT_COUNT, down.getSlots());

        BlockPos ex = new BlockPos(84, 64, 4);
        level.setBlock(ex, ModBlocks.DRIPSTONE_EXTRACTOR.get().defaultBlockState(), 3);
        IFluidHandler fluid = level.getCapability(Capabilities.FluidHandler.BLOCK, ex, Direction.NORTH);
        // A simulated 5000 mB fill is clipped to WATER_CAPACITY and leaves the tank empty.
        assertEquals(DripstoneExtractorBlockEntity.WATER_CAPACITY, fluid.fill(new FluidStack(Fluids.WATER, 5000), FluidAction.SIMULATE));
        assertTrue(fluid.getFluidInTank(0).isEmpty());
        // The executed fill fills the tank to capacity, and draining 500 leaves 3500, so the
        // capacity here is 4000. The unsided read sees the same tank as the north face.
        fluid.fill(new FluidStack(Fluids.WATER, 5000), FluidAction.EXECUTE);
        assertEquals(500, fluid.drain(500, FluidAction.EXECUTE).getAmount());
        assertEquals(3500, level.getCapability(Capabilities.FluidHandler.BLOCK, ex, null).getFluidInTank(0).getAmount());
    }
}
