/*
 * Checks the client side of the mod after its client events have run: the colour handlers, the
 * custom item renderers and the "bound" item property, then what the Loot Explorer and Tree
 * Minimizer block-entity renderers and the two fragment item renderers draw. Machines are placed
 * in the shared overworld from TestHost and their internal slots are filled by hand. Results are
 * read back from the call strings that the block and item renderers record. ClientChestTableCache
 * is static state that several tests fill, so it is emptied after every test.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client;

import static com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.block.*;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.*;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.item.TreeFragmentItem;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.ClientChestTableCache;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.*;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientSetupTest {
    /**
     * Parsed without a namespace, so it names minecraft:oak_sapling, the id the renderer
     * assertions expect.
     */
    private static final ResourceLocation OAK = ResourceLocation.parse("oak_sapling");
    private static final String MOD = "nlyb_looting_and_exploration:";
    private final Minecraft mc = Minecraft.getInstance();
    private final ServerLevel level = server().overworld();

    @AfterEach
    void resetCache() { ClientChestTableCache.set(Map.of(), Map.of()); }

    /**
     * Sets the block with flags 3 and returns the block entity that the block created at that
     * spot; callers cast it to the machine's type.
     */
    private BlockEntity place(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        return level.getBlockEntity(pos);
    }

    /**
     * Renders one frame of the block entity's renderer and returns the distinct block ids it drew,
     * in sorted order. The recorded calls are cleared first so only this frame counts. Each call's
     * second space-separated field is the block id, and the TreeSet drops repeats, so callers read
     * the number of draws from calls.size() instead. The raw renderer type lets any BlockEntity be
     * passed without a cast.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Set<String> renderBlocks(BlockEntity be) {
        BlockEntityRenderer renderer = mc.getBlockEntityRenderDispatcher().getRenderer(be);
        mc.getBlockRenderer().calls.clear();
        renderer.render(be, 0f, new PoseStack(), t -> null, 0, 0);
        Set<String> blocks = new TreeSet<>();
        mc.getBlockRenderer().calls.forEach(c -> blocks.add(c.split(" ")[1]));
        return blocks;
    }

    /**
     * Renders the stack in the GUI context and keeps only the renderModelLists calls, cut down to
     * the two fields after the call name; the full recording stays in calls for later reading.
     */
    private List<String> renderItem(ItemStack stack) {
        mc.getItemRenderer().calls.clear();
        mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.GUI, 0, 0, new PoseStack(), t -> null, null, 0);
        return mc.getItemRenderer().calls.stream().filter(c -> c.startsWith("renderModelLists"))
                .map(c -> c.split(" ")[1] + " " + c.split(" ")[2]).toList();
    }

    @Test // after the client events, item renderers, colours and the bound property answer
    void clientRegistrationsAnswer() {
        ItemStack superior = new ItemStack(ModItems.SUPERIOR_LOOT_TABLE_FRAGMENT.get());
        assertEquals(0xFFFF8C1A, RegisterColorHandlersEvent.Item.COLORS.get(superior.getItem()).getColor(superior, 0));
        assertEquals(0xFF3F76E4, RegisterColorHandlersEvent.Block.COLORS.get(ModBlocks.DRIPSTONE_EXTRACTOR.get())
                .getColor(null, null, null, 0));
        assertInstanceOf(FragmentItemRenderer.class, RegisterClientExtensionsEvent.EXTENSIONS
                .get(ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get()).getCustomRenderer());
        assertInstanceOf(SaplingBottleItemRenderer.class, RegisterClientExtensionsEvent.EXTENSIONS
                .get(ModItems.TREE_FRAGMENT.get()).getCustomRenderer());
        ResourceLocation bound = ResourceLocation.parse(MOD + "bound");
        // A plain stack carries no source, so the property answers 0; a stack bound through either
        // helper answers 1.
        assertEquals(0f, ItemProperties.getProperty(superior, bound).call(superior, null, null, 0));
        ItemStack sourced = bound(superior.getItem(), TOWER);
        assertEquals(1f, ItemProperties.getProperty(sourced, bound).call(sourced, null, null, 0));
        ItemStack oak = TreeFragmentItem.bound(ModItems.TREE_FRAGMENT.get(), OAK);
        assertEquals(1f, ItemProperties.getProperty(oak, bound).call(oak, null, null, 0));
    }

    @Test // the Loot Explorer draws a built-in structure sample, else the table's rarest items
    void lootExplorerRendererDrawsSampleOrRarest() {
        LootExplorerBlockEntity be = (LootExplorerBlockEntity) place(new BlockPos(0, 64, 0), ModBlocks.LOOT_EXPLORER.get());
        be.getInternalItems().setStackInSlot(0, bound(ModItems.FULL_LOOT_TABLE_FRAGMENT.get(), TOWER));
        var rarest = Map.of(TOWER, List.of(ResourceLocation.parse("diamond")));
        ClientChestTableCache.set(Map.of(TOWER, List.of(ResourceLocation.parse("buried_treasure"))), rarest);
        // With the table found in buried_treasure, the built-in sample is drawn: only chest and
        // sand ids, but 50 separate block draws.
        assertEquals(Set.of("minecraft:chest", "minecraft:sand"), renderBlocks(be));
        assertEquals(50, mc.getBlockRenderer().calls.size());

        // Once the table lists no structure, no block is drawn, and the first item draw is the
        // table's rarest item, diamond, in the ground context.
        ClientChestTableCache.set(Map.of(TOWER, List.of()), rarest);
        // Cleared so that index 0 is this frame's first item call; renderBlocks clears only the
        // block renderer.
        mc.getItemRenderer().calls.clear();
        assertEquals(Set.of(), renderBlocks(be));
        assertTrue(mc.getItemRenderer().calls.get(0).startsWith("renderStatic minecraft:diamond GROUND"));
    }

    @Test // the Tree Minimizer draws the sapling while growing, then the grown tree's blocks
    void treeMinimizerRendererDrawsSaplingThenTree() {
        BlockPos pos = new BlockPos(8, 64, 0);
        TreeMinimizerBlockEntity be = (TreeMinimizerBlockEntity) place(pos, ModBlocks.TREE_MINIMIZER.get());
        var items = be.getInternalItems();
        items.setStackInSlot(0, TreeFragmentItem.bound(ModItems.TREE_FRAGMENT.get(), OAK));
        // Slots 0, 11 and 15 take the bound fragment, a creative speed upgrade and a coal pearl;
        // energy is offered in three calls of 100 000, and the storage keeps what its limits
        // allow.
        items.setStackInSlot(11, new ItemStack(ModItems.CREATIVE_SPEED_UPGRADE.get()));
        items.setStackInSlot(15, new ItemStack(ModItems.COAL_PEARL.get()));
        for (int i = 0; i < 3; i++) be.getEnergy().receiveEnergy(100_000, false);
        // Before any tick only the sapling is drawn; after 200 ticks the grown oak's sample
        // replaces it, with one block draw per block in the sample tag.
        assertEquals(Set.of("minecraft:oak_sapling"), renderBlocks(be));
        tick(level, 200);
        assertEquals(Set.of("minecraft:oak_leaves", "minecraft:oak_log"), renderBlocks(be));
        assertEquals(StructureSample.fromTag(be.getCurrentSampleTag()).blocks.size(), mc.getBlockRenderer().calls.size());
    }

    @Test // the item renderers draw the base model, then the rarest item or the sapling inside
    void itemRenderersDrawBaseAndInset() {
        ClientChestTableCache.set(Map.of(TOWER, List.of()), Map.of(TOWER, List.of(ResourceLocation.parse("gold_ingot"))));
        // Each item draws its base model first and the inset second: the bound full fragment draws
        // its own model and then the table's rarest item, gold_ingot; the tree fragment draws with
        // the glass bottle and then the oak sapling.
        assertEquals(List.of(MOD + "full_loot_table_fragment#inventory " + MOD + "full_loot_table_fragment",
                "minecraft:gold_ingot#inventory minecraft:gold_ingot"),
                renderItem(bound(ModItems.FULL_LOOT_TABLE_FRAGMENT.get(), TOWER)));
        assertEquals(List.of(MOD + "tree_fragment#inventory minecraft:glass_bottle",
                "minecraft:oak_sapling#inventory minecraft:oak_sapling"),
                renderItem(TreeFragmentItem.bound(ModItems.TREE_FRAGMENT.get(), OAK)));
        // This reads the unfiltered recording. Splitting the text from "t=(" on commas and closing
        // brackets leaves z at index 2: "t=(0.25,0.1,0.3)" gives "t=(0.25", "0.1", "0.3", so z is
        // 0.3, and 0.3 + 0.495 = 0.795 stays within 1.
        String inset = mc.getItemRenderer().calls.get(2);
        float z = Float.parseFloat(inset.substring(inset.indexOf("t=(")).split("[,)]")[2]);
        assertTrue(z >= 0 && z + 0.495f <= 1, inset); // the sapling sits inside the bottle's unit box
    }
}
