// Plain stand-in of net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent (NeoForge): item client extensions kept in EXTENSIONS for lookup.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public static final Map<Item, IClientItemExtensions> EXTENSIONS = new HashMap<>();

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) EXTENSIONS.put(item, extensions);
    }
}
