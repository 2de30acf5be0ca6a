/*
 * Registers menu types for the three machines. Each type is created through IMenuTypeExtension, so
 * the client-side menu is built from extra data written when the menu is opened.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.DripstoneExtractorMenu;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.LootExplorerMenu;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.menu.TreeMinimizerMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "nlyb_looting_and_exploration");

    public static final DeferredHolder<MenuType<?>, MenuType<LootExplorerMenu>> LOOT_EXPLORER =
            MENUS.register("loot_explorer", () -> IMenuTypeExtension.create(LootExplorerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<TreeMinimizerMenu>> TREE_MINIMIZER =
            MENUS.register("tree_minimizer", () -> IMenuTypeExtension.create(TreeMinimizerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<DripstoneExtractorMenu>> DRIPSTONE_EXTRACTOR =
            MENUS.register("dripstone_extractor", () -> IMenuTypeExtension.create(DripstoneExtractorMenu::new));

    public static void register(IEventBus modBus) {
        // Must run on the mod bus before the menu registry event fires.
        MENUS.register(modBus);
    }

    private ModMenus() {}
}
