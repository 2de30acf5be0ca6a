/*
 * Checks the three machines' menus and screens, from a block click to what gets drawn. use places
 * the block, makes a player at it, clicks its top face and returns the screen the client opened.
 * Each call replaces the player field, so later render and shift calls act on the menu of the
 * machine used last. render pushes the server menu's changes to the client menu before drawing
 * into a GuiGraphics that records its calls, and drew looks for a fragment of one of those calls.
 * Config.rfPerRoll is saved per instance and restored after each test.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu;

import static com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlockEntity.*;
import static com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.*;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.LootExplorerBlockEntity;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.*;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.TreeFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MenuScreenTest {
    private final int rf = Config.rfPerRoll;
    private final ServerLevel level = server().overworld();
    private ServerPlayer player;

    @AfterEach
    void restore() { Config.rfPerRoll = rf; }

    private AbstractContainerScreen<?> use(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        player = player(level, pos);
        // Right-clicks the centre of the block's top face with an empty hand.
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
    }

    private List<String> render(int mouseX, int mouseY) {
        // Without this, the client menu's data slots would still hold the values from the last
        // sync, and the drawn bars would lag behind.
        player.containerMenu.broadcastChanges();
        GuiGraphics g = new GuiGraphics();
        Minecraft.getInstance().screen.render(g, mouseX, mouseY, 0);
        return g.calls;
    }

    private static boolean drew(List<String> calls, String part) {
        return calls.stream().anyMatch(c -> c.contains(part));
    }

    @Test // jobs 8, 9: using each machine opens its screen on a client menu of the same block entity; it dims the view once a frame
    void usingAMachineOpensItsScreen() {
        Map<Block, Class<?>> screens = Map.of(ModBlocks.LOOT_EXPLORER.get(), LootExplorerScreen.class,
                ModBlocks.TREE_MINIMIZER.get(), TreeMinimizerScreen.class,
                ModBlocks.DRIPSTONE_EXTRACTOR.get(), DripstoneExtractorScreen.class);
        // Each machine goes 4 blocks further along x: 4, 8, 12.
        int x = 0;
        for (var e : screens.entrySet()) {
            BlockPos pos = new BlockPos(x += 4, 64, 0);
            AbstractContainerScreen<?> screen = use(pos, e.getKey());
            assertInstanceOf(e.getValue(), screen);
            // Exactly one full-screen gradient per frame, so the background is dimmed once.
            assertEquals(1, render(0, 0).stream().filter(c -> c.startsWith("fillGradient 0 0 ")).count());
            AbstractContainerMenu menu = screen.getMenu();
            // The client menu is a separate object from the player's server menu, yet both resolve
            // to the same block entity.
            assertNotSame(player.containerMenu, menu);
            assertSame(level.getBlockEntity(pos), menu instanceof LootExplorerMenu m ? m.getBlockEntity()
                    : menu instanceof TreeMinimizerMenu m ? m.getBlockEntity() : ((DripstoneExtractorMenu) menu).getBlockEntity());
        }
    }

    @Test // the Loot Explorer screen draws the bars synced through the data slots, their tooltips and the error text
    void lootExplorerScreenDrawsTheMenusValues() {
        Config.rfPerRoll = 0;
        BlockPos pos = new BlockPos(0, 64, 0);
        LootExplorerMenu menu = (LootExplorerMenu) use(pos, ModBlocks.LOOT_EXPLORER.get()).getMenu();
        LootExplorerBlockEntity be = menu.getBlockEntity();
        ItemStackHandler items = be.getInternalItems();
        // A fragment, a creative speed upgrade and a coal pearl go in; 25 offers of 50 000 energy
        // follow, then 50 ticks of running.
        items.setStackInSlot(FRAGMENT_SLOT, bound(ModItems.FULL_LOOT_TABLE_FRAGMENT.get(), TOWER));
        items.setStackInSlot(UPGRADE_SLOT_START, new ItemStack(ModItems.CREATIVE_SPEED_UPGRADE.get()));
        items.setStackInSlot(CONSUMABLE_SLOT, new ItemStack(ModItems.COAL_PEARL.get()));
        for (int i = 0; i < 25; i++) be.getEnergy().receiveEnergy(50_000, false);
        tick(level, 50);

        List<String> calls = render(175, 60);
        assertEquals(List.of(be.getProgress(), be.getProgressMax(), be.getFuelUnits(), be.getFuelMax(), 0, 0),
                List.of(menu.getProgress(), menu.getProgressMax(), menu.getFuel(), menu.getFuelMax(), menu.getErrorCode(),
                        menu.isGenerating() ? 1 : 0));
        // The energy bar is 36 pixels tall, scaled by stored over capacity and rounded. Half full
        // gives 18, so the fill runs from y 65 down to the bottom at 83.
        int energy = (int) Math.round(36.0 * be.getStoredEnergy() / be.getEnergyCapacity());
        assertTrue(drew(calls, "fill 154 " + (83 - energy) + " 166 83 "));
        // A full fuel gauge spans the same 36 pixels, from 47 to 83.
        assertTrue(drew(calls, "fill 170 47 182 83 "));
        assertTrue(drew(calls, "fill 133 33 173 39 "));
        // The mouse at (175, 60) lies inside the fuel gauge's box of 170..182 by 47..83, so its
        // tooltip is drawn.
        assertTrue(calls.contains("tooltip 175 60 Fuel: 6 / 6 | Each coal pearl gives 6 fuel; each item put out uses 1"));
        assertFalse(drew(calls, " Output full") || drew(calls, " No coal pearls"));
        // The point (140, 35) lies inside the box of 133..173 by 33..39, which gives the progress
        // tooltip.
        assertTrue(render(140, 35).contains("tooltip 140 35 25% | 0m 7s remaining"));

        // Filling the first output slot and ticking once makes the screen show the Output full
        // error.
        items.setStackInSlot(OUTPUT_SLOT_START, new ItemStack(Items.BREAD));
        tick(level, 1);
        assertTrue(drew(render(0, 0), " Output full"));
        // A second explorer 9 blocks away gets a copy of the fragment but no coal pearls. use also
        // switches the open screen, so the next render draws this machine's No coal pearls error.
        LootExplorerMenu other = (LootExplorerMenu) use(pos.offset(9, 0, 0), ModBlocks.LOOT_EXPLORER.get()).getMenu();
        other.getBlockEntity().getInternalItems().setStackInSlot(FRAGMENT_SLOT, items.getStackInSlot(FRAGMENT_SLOT).copy());
        tick(level, 1);
        assertTrue(drew(render(0, 0), " No coal pearls"));
    }

    @Test // data slots: energy and capacity above 16 bits reach the client menu whole, for each machine
    void clientMenuGetsTheWholeEnergy() {
        int x = 0;
        for (Block block : List.of(ModBlocks.LOOT_EXPLORER.get(), ModBlocks.TREE_MINIMIZER.get(), ModBlocks.DRIPSTONE_EXTRACTOR.get())) {
            BlockPos pos = new BlockPos(x += 4, 64, 16);
            AbstractContainerMenu menu = use(pos, block).getMenu();
            IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null);
            // Twenty offers of 50 000 push the stored amount above Short.MAX_VALUE (32767), so it
            // cannot pass through one 16-bit data slot unchanged. The client menu must still
            // report the exact stored amount and capacity.
            for (int i = 0; i < 20; i++) energy.receiveEnergy(50_000, false);
            player.containerMenu.broadcastChanges();
            assertTrue(energy.getEnergyStored() > Short.MAX_VALUE);
            assertEquals(List.of(energy.getEnergyStored(), energy.getMaxEnergyStored()),
                    menu instanceof LootExplorerMenu m ? List.of(m.getEnergy(), m.getEnergyCapacity())
                    : menu instanceof TreeMinimizerMenu m ? List.of(m.getEnergy(), m.getEnergyCapacity())
                    : List.of(((DripstoneExtractorMenu) menu).getEnergy(), ((DripstoneExtractorMenu) menu).getEnergyCapacity()));
        }
    }

    /**
     * Puts a copy of the stack in slot from, shift-clicks it, and expects the same stack in slot
     * to with nothing left behind.
     */
    private void shift(AbstractContainerMenu m, int from, ItemStack stack, int to) {
        m.slots.get(from).set(stack.copy());
        m.quickMoveStack(player, from);
        assertTrue(ItemStack.matches(stack, m.slots.get(to).getItem()));
        assertFalse(m.slots.get(from).hasItem());
    }

    @Test // shift-click routes inputs to their slots and outputs back; stillValid needs reach and the block
    void shiftClickAndStillValid() {
        BlockPos pos = new BlockPos(0, 64, 8);
        use(pos, ModBlocks.LOOT_EXPLORER.get());
        AbstractContainerMenu m = player.containerMenu;
        // The base-tier fragment is refused: quickMoveStack returns empty and the stack stays put,
        // so the slot is cleared by hand before the next case.
        m.slots.get(16).set(bound(ModItems.LOOT_TABLE_FRAGMENT.get(), TOWER));
        assertTrue(m.quickMoveStack(player, 16).isEmpty());
        m.slots.get(16).set(ItemStack.EMPTY);
        // Explorer routing: the full fragment goes to 0, a speed upgrade to 12, five coal pearls
        // to 1, and a diamond from slot 2 out to 51.
        shift(m, 16, bound(ModItems.FULL_LOOT_TABLE_FRAGMENT.get(), TOWER), 0);
        shift(m, 17, new ItemStack(ModItems.SPEED_UPGRADE.get()), 12);
        shift(m, 43, new ItemStack(ModItems.COAL_PEARL.get(), 5), 1);
        shift(m, 2, new ItemStack(Items.DIAMOND), 51);

        assertTrue(m.stillValid(player));
        // Standing 22 blocks from the block fails the reach check; back within reach, the menu
        // still fails once the block is gone.
        player.setPos(0, 64, 30);
        assertFalse(m.stillValid(player));
        player.setPos(0, 65, 8);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        assertFalse(m.stillValid(player));

        // The extractor routes coal pearl dripstone to 0 and a water bucket to 12; the minimizer
        // takes a bound tree fragment at 0.
        use(pos.offset(4, 0, 0), ModBlocks.DRIPSTONE_EXTRACTOR.get());
        shift(player.containerMenu, 18, new ItemStack(ModBlocks.COAL_PEARL_DRIPSTONE_ITEM.get()), 0);
        shift(player.containerMenu, 19, new ItemStack(Items.WATER_BUCKET), 12);
        use(pos.offset(8, 0, 0), ModBlocks.TREE_MINIMIZER.get());
        shift(player.containerMenu, 16, TreeFragmentItem.bound(ModItems.TREE_FRAGMENT.get(),
                ResourceLocation.parse("oak_sapling")), 0);
    }
}
