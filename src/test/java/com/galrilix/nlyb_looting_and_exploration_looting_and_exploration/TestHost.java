/*
 * Shared setup for the tests. load creates a temporary root holding a data pack and a game dir,
 * loads the mod once through Example.loadMod, then posts the client registration events; the
 * helpers that need the root call it first. server returns a new MinecraftServer on the pack on
 * each call, while the mod bus and root last for the whole JVM. withConfig swaps the config file
 * for the length of one body, and the remaining helpers build bound fragments and players and
 * advance ticks.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.ClientEvents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;

import example.Example;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * The host's part for the tests: the mod is loaded once per JVM (the registries are static), the
 * client events are posted, and each server reads the small data pack written here.
 * Pack: chest tables test:chests/tower and test:chests/crypt, a non-chest table test:entities/ghost,
 * a jigsaw structure test:tower whose start pool reaches template test:tower/top (a chest naming
 * test:chests/tower), and a structure test:crypt_site reached only through Config.structureMappings.
 */
public final class TestHost {
    /**
     * All ids use the test namespace and match the files that writePack creates.
     */
    public static final ResourceLocation TOWER = id("chests/tower");
    public static final ResourceLocation CRYPT = id("chests/crypt");
    public static final ResourceLocation GHOST = id("entities/ghost");
    public static final ResourceLocation TOWER_STRUCTURE = id("tower");
    public static final ResourceLocation CRYPT_SITE = id("crypt_site");

    /**
     * Set by load; gameDir and server call load before reading it.
     */
    private static Path root;
    /**
     * Set only after Example.loadMod returns, so a load that throws is retried on the next call.
     */
    private static IEventBus modBus;

    private TestHost() {}

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("test", path);
    }

    /** Loads the mod and posts the client events, once. */
    public static synchronized IEventBus load() {
        // synchronized together with this check makes the loading happen once, even when tests run
        // on several threads.
        if (modBus != null) return modBus;
        try {
            root = Files.createTempDirectory("nlyb-test");
            writePack(root.resolve("pack"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The game dir, and with it the config dir, lies under the temp root, so gameDir and
        // withConfig reach the file the mod writes there.
        FMLPaths.loadAbsolutePaths(root.resolve("game"));
        modBus = Example.loadMod();
        // ClientEvents is registered before the client events are posted, so its listeners receive
        // them.
        modBus.register(ClientEvents.class);
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterColorHandlersEvent.Item());
        modBus.post(new RegisterColorHandlersEvent.Block());
        modBus.post(new FMLClientSetupEvent());
        return modBus;
    }

    public static Path gameDir() {
        load();
        return root.resolve("game");
    }

    /** A new server on the test pack (no server events posted). */
    public static MinecraftServer server() {
        load();
        // Every call builds a new server, so a test keeps the returned instance to work on one
        // world.
        return new MinecraftServer(root.resolve("pack"));
    }

    public static ServerPlayer player(ServerLevel level, BlockPos near) {
        // Centres the player on the block above near; for near at 100,64,100 the player stands at
        // 100.5, 65, 100.5.
        ServerPlayer player = new ServerPlayer(level.getServer(), level, "Tester");
        player.setPos(near.getX() + 0.5, near.getY() + 1, near.getZ() + 0.5);
        return player;
    }

    /**
     * A count-one stack of fragment with LOOT_TABLE_SOURCE set to table.
     */
    public static ItemStack bound(Item fragment, ResourceLocation table) {
        ItemStack stack = new ItemStack(fragment);
        stack.set(ModDataComponents.LOOT_TABLE_SOURCE.get(), new LootTableSource(table));
        return stack;
    }

    /** Runs body with the config file holding json (loaded), then puts the old file back and reloads it. */
    public static void withConfig(String json, Runnable body) {
        // If the file does not exist, readString throws, and the error surfaces as
        // UncheckedIOException.
        Path file = FMLPaths.CONFIGDIR.get().resolve("nlyb_looting_and_exploration.json");
        try {
            String saved = Files.readString(file);
            Files.writeString(file, json);
            Config.load();
            try {
                body.run();
            } finally {
                Files.writeString(file, saved);
                Config.load();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Ticks every block entity in level once per step; a count of 0 or less does nothing.
     */
    public static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tickBlockEntities();
    }

    /**
     * Writes three loot tables, two structures, one template pool and a compressed NBT template
     * under data/test of the pack.
     */
    private static void writePack(Path pack) throws IOException {
        Path data = pack.resolve("data/test");
        write(data.resolve("loot_table/chests/tower.json"), chest(
                "{\"type\":\"minecraft:item\",\"name\":\"minecraft:iron_ingot\",\"weight\":20},"
                + "{\"type\":\"minecraft:item\",\"name\":\"minecraft:bread\",\"weight\":20},"
                + "{\"type\":\"minecraft:item\",\"name\":\"minecraft:gold_ingot\",\"weight\":2},"
                + "{\"type\":\"minecraft:item\",\"name\":\"minecraft:diamond\",\"weight\":1}"));
        write(data.resolve("loot_table/chests/crypt.json"), chest(
                "{\"type\":\"minecraft:item\",\"name\":\"minecraft:bone\",\"weight\":5},"
                + "{\"type\":\"minecraft:item\",\"name\":\"minecraft:bread\",\"weight\":1}"));
        write(data.resolve("loot_table/entities/ghost.json"), "{\"type\":\"minecraft:entity\",\"pools\":[{\"rolls\":1,"
                + "\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"minecraft:bone\"}]}]}");
        write(data.resolve("worldgen/structure/tower.json"),
                "{\"type\":\"minecraft:jigsaw\",\"start_pool\":\"test:tower/start\",\"size\":1}");
        write(data.resolve("worldgen/structure/crypt_site.json"), "{\"type\":\"minecraft:buried_treasure\"}");
        write(data.resolve("worldgen/template_pool/tower/start.json"), "{\"fallback\":\"minecraft:empty\",\"elements\":"
                + "[{\"weight\":1,\"element\":{\"element_type\":\"minecraft:single_pool_element\",\"location\":\"test:tower/top\"}}]}");
        // A 3 by 3 by 3 template with one block entry whose nbt holds LootTable set to the tower
        // table id.
        CompoundTag template = new CompoundTag();
        ListTag size = new ListTag();
        for (int i = 0; i < 3; i++) size.add(IntTag.valueOf(3));
        template.put("size", size);
        CompoundTag chestNbt = new CompoundTag();
        chestNbt.putString("LootTable", TOWER.toString());
        CompoundTag block = new CompoundTag();
        block.put("nbt", chestNbt);
        ListTag blocks = new ListTag();
        blocks.add(block);
        template.put("blocks", blocks);
        Path nbt = data.resolve("structure/tower/top.nbt");
        Files.createDirectories(nbt.getParent());
        try (OutputStream out = Files.newOutputStream(nbt)) {
            NbtIo.writeCompressed(template, out);
        }
    }

    /**
     * One pool rolled 4 times. In tower the weights 20, 20, 2 and 1 total 43, so each roll gives a
     * diamond with a chance of 1 in 43; in crypt, bone comes up 5 times in 6.
     */
    private static String chest(String entries) {
        return "{\"type\":\"minecraft:chest\",\"pools\":[{\"rolls\":4,\"entries\":[" + entries + "]}]}";
    }

    /**
     * Creates the parent directories first, so any nested path can be written.
     */
    private static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
