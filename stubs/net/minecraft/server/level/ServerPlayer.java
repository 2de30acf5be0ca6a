// Plain stand-in of net.minecraft.server.level.ServerPlayer (Minecraft 1.21.1): a player on the server.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public final MinecraftServer server;

    // Stand-in constructor: the real one takes a game profile and client information.
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    /** NeoForge: opens the provider's menu and sends the extra data to the client menu. */
    public OptionalInt openMenu(@Nullable MenuProvider menu, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (menu == null) return OptionalInt.empty();
        // Container ids cycle 1..100 like the game's counter.
        int id = (containerMenu == null ? 0 : containerMenu.containerId) % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu serverMenu = menu.createMenu(id, getInventory(), this);
        if (serverMenu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(io.netty.buffer.Unpooled.buffer(), server.registryAccess());
        if (extraDataWriter != null) extraDataWriter.accept(buf);
        containerMenu = serverMenu;
        // Loopback client (one process): the client menu is built from the written buffer with the client's
        // inventory (here this player's, in the same level), and the screen registered for the type is opened.
        net.minecraft.world.inventory.MenuType<?> type = serverMenu.getType();
        net.minecraft.world.inventory.AbstractContainerMenu clientMenu = type.create(id, getInventory(), buf);
        // Data slot values arrive whole: between a NeoForge server and a NeoForge client, NeoForge sends
        // the full int (vanilla's set-data packet would cut it to a 16-bit short).
        serverMenu.setSynchronizer((m, dataId, value) -> clientMenu.setData(dataId, value));
        @SuppressWarnings({"rawtypes", "unchecked"})
        net.minecraft.client.gui.screens.MenuScreens.ScreenConstructor screen = net.minecraft.client.gui.screens.MenuScreens.SCREENS.get(type);
        if (screen != null) {
            net.minecraft.client.Minecraft.getInstance().setScreen(screen.create(clientMenu, getInventory(), menu.getDisplayName()));
        }
        return OptionalInt.of(id);
    }
}
