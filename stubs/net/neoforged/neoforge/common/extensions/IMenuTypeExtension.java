// Plain stand-in of net.neoforged.neoforge.common.extensions.IMenuTypeExtension (NeoForge): menu types whose client menu reads extra data.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.network.IContainerFactory;

public interface IMenuTypeExtension<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        // Uses an empty feature flag set; NeoForge passes the default feature flags.
        return new MenuType<>(factory, FeatureFlagSet.of());
    }

    T create(int windowId, Inventory playerInv, RegistryFriendlyByteBuf extraData);
}
