/*
 * Registers the client-side pieces for this mod on the mod event bus, on the client only: screens
 * for three menus, renderers for two block entities, custom item renderers, colour tints and a
 * "bound" item property. NeoForge calls each static handler once while the client starts up. The
 * two renderer fields are shared state: each starts as null and is filled the first time an item
 * asks for its custom renderer, then reused. Property registration in onClientSetup is deferred
 * through enqueueWork, so it runs later than the event handler itself.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.FragmentItemRenderer;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.LootExplorerRenderer;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.SaplingBottleItemRenderer;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.TreeMinimizerRenderer;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlockEntities;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(modid = "nlyb_looting_and_exploration", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    /**
     * Private constructor, because every member is static and the class is only used as an event
     * subscriber.
     */
    private ClientEvents() {}

    /**
     * One renderer shared by all four fragment tiers; it stays null until the first render asks
     * for it.
     */
    private static FragmentItemRenderer fragmentRenderer;
    /**
     * The tree fragment's renderer is cached on its own, so it never shares an instance with the
     * loot fragments.
     */
    private static SaplingBottleItemRenderer saplingBottleRenderer;

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Binds each menu type to the constructor of its screen, so opening that menu on the
        // client builds the matching screen.
        event.register(ModMenus.LOOT_EXPLORER.get(),
                LootExplorerScreen::new);
        event.register(ModMenus.DRIPSTONE_EXTRACTOR.get(),
                DripstoneExtractorScreen::new);
        event.register(ModMenus.TREE_MINIMIZER.get(),
                TreeMinimizerScreen::new);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer factories are stored here and called by the game later, not at registration
        // time.
        event.registerBlockEntityRenderer(ModBlockEntities.LOOT_EXPLORER.get(),
                LootExplorerRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TREE_MINIMIZER.get(),
                TreeMinimizerRenderer::new);
    }

    /**
     * Attach the custom BEWLR to all four tiers of loot-table fragment (see
     * {@link FragmentItemRenderer}). The IClientItemExtensions override carries
     * the getCustomRenderer() hook; the renderer is created lazily.
     */
    @SubscribeEvent
    public static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        // A single extension object serves four items, so all of them return the same cached
        // renderer.
        IClientItemExtensions ext =
            new IClientItemExtensions() {
                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    // The renderer is built on the first request, using the block entity
                    // dispatcher and entity models from Minecraft.getInstance() at that moment.
                    // Every later call returns the same object.
                    if (fragmentRenderer == null) {
                        var mc = Minecraft.getInstance();
                        fragmentRenderer = new FragmentItemRenderer(
                            mc.getBlockEntityRenderDispatcher(),
                            mc.getEntityModels());
                    }
                    return fragmentRenderer;
                }
            };
        // The varargs call attaches the same extension to each tier, so adding a fifth tier only
        // means adding it here.
        event.registerItem(ext,
            ModItems.LOOT_TABLE_FRAGMENT.get(),
            ModItems.FULL_LOOT_TABLE_FRAGMENT.get(),
            ModItems.SUPERIOR_LOOT_TABLE_FRAGMENT.get(),
            ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get());

        // Tree Fragment gets its own lazily created BEWLR.
        var saplingBottleExt = new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // This uses the same lazy, build-once pattern as the fragment renderer, but with
                // its own field.
                if (saplingBottleRenderer == null) {
                    var mc = Minecraft.getInstance();
                    saplingBottleRenderer = new SaplingBottleItemRenderer(
                        mc.getBlockEntityRenderDispatcher(),
                        mc.getEntityModels());
                }
                return saplingBottleRenderer;
            }
        };
        event.registerItem(saplingBottleExt,
            ModItems.TREE_FRAGMENT.get());
    }

    /**
     * Tint layer 0 of the four loot-table fragment tier items:
     *
     *   - White   — normal loot fragment
     *   - White   — full loot fragment
     *   - Orange  — superior loot fragment
     *   - Red     — perfect loot fragment
     *
     * All other layers stay white.
     */
    private static final int FRAGMENT_TINT_NORMAL = 0xFFFFFFFF;   // White
    /**
     * This is the same value as FRAGMENT_TINT_NORMAL, so on layer 0 the normal and full tiers get
     * an identical tint.
     */
    private static final int FRAGMENT_TINT_FULL = 0xFFFFFFFF;   // White
    private static final int FRAGMENT_TINT_SUPERIOR = 0xFFFF8C1A;   // Orange
    private static final int FRAGMENT_TINT_PERFECT = 0xFFE63027;   // Red

    @SubscribeEvent
    public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        // Each handler returns its tier colour for layer 0 and opaque white for any other layer.
        // Under the game's multiply tinting, white leaves that layer's texture unchanged.
        event.register((stack, layer) -> layer == 0 ? FRAGMENT_TINT_NORMAL : 0xFFFFFFFF,
            ModItems.LOOT_TABLE_FRAGMENT.get());
        event.register((stack, layer) -> layer == 0 ? FRAGMENT_TINT_FULL : 0xFFFFFFFF,
            ModItems.FULL_LOOT_TABLE_FRAGMENT.get());
        event.register((stack, layer) -> layer == 0 ? FRAGMENT_TINT_SUPERIOR : 0xFFFFFFFF,
            ModItems.SUPERIOR_LOOT_TABLE_FRAGMENT.get());
        event.register((stack, layer) -> layer == 0 ? FRAGMENT_TINT_PERFECT : 0xFFFFFFFF,
            ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get());
        // Dripstone Extractor item: layer 0 gets the extractor tint, other layers stay white.
        event.register((stack, layer) -> layer == 0 ? 0xFF3F76E4 : 0xFFFFFFFF,
            ModBlocks.DRIPSTONE_EXTRACTOR_ITEM.get());
    }

    /**
     * Tint layer 0 of the Dripstone Extractor block with the same color as its
     * block item registered above.
     */
    @SubscribeEvent
    public static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
        // In two's complement, -1 has all bits set and so equals 0xFFFFFFFF. Tint indices other
        // than 0 therefore get the same white "no tint" as the item layers.
        event.register(
            (state, level, pos, tintIndex) -> tintIndex == 0 ? 0xFF3F76E4 : -1,
            ModBlocks.DRIPSTONE_EXTRACTOR.get());
    }

    @SubscribeEvent
    @SuppressWarnings("deprecation")
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The registrations run inside enqueueWork, which queues them on the main thread instead
        // of the thread that delivered the setup event.
        event.enqueueWork(() -> {
            // Binary "bound" property: 1 when the fragment carries a loot table source.
            var boundProp = ResourceLocation.fromNamespaceAndPath("nlyb_looting_and_exploration", "bound");
            // Looping over one array gives all four tiers the same property and the same
            // predicate.
            for (var item : new Item[]{
                ModItems.LOOT_TABLE_FRAGMENT.get(),
                ModItems.FULL_LOOT_TABLE_FRAGMENT.get(),
                ModItems.SUPERIOR_LOOT_TABLE_FRAGMENT.get(),
                ModItems.PERFECT_LOOT_TABLE_FRAGMENT.get()
            }) {
                // The value is 1.0 when the stack carries the loot table source component and 0.0
                // otherwise. The level, entity and seed arguments are ignored.
                ItemProperties.register(item, boundProp,
                    (stack, level, entity, seed) -> stack.has(
                        ModDataComponents.LOOT_TABLE_SOURCE.get())
                        ? 1.0f : 0.0f);
            }
            // Tree Fragment: bound when it carries a TREE_SPECIES component.
            ItemProperties.register(
                ModItems.TREE_FRAGMENT.get(),
                boundProp,
                (stack, level, entity, seed) -> stack.has(
                    ModDataComponents.TREE_SPECIES.get())
                    ? 1.0f : 0.0f);
        });
    }
}
