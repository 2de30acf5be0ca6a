/*
 * Registers the two client-bound sync payloads and the server lifecycle listeners, builds
 * server-side data after the server starts, and pushes it to each player on login. scanServer
 * first probes saplings to fill the species auto-blacklist. It then collects chest loot tables
 * with their structures and rarest items, plus compressed structure and tree samples, and
 * publishes the three maps only when all are built. onLogin sends the table data in one payload
 * and the samples in size-capped batches, which the client handlers store in ClientChestTableCache
 * and ClientStructureSampleCache. Stopping the server clears all of it.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.loot.RareItemFinder;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.loot.StructureLootScanner;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.tree.TreeSampleBuilder;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.tree.TreeSimulator;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.worldgen.CoalPearlDripstoneSpawner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.Nullable;
import org.slf4j.LoggerFactory;

/**
 * Server-side chest loot table data (after blacklist) plus the compressed structure
 * samples. Built on server start and sent to each joining player via
 * {@link SyncChestTablesPayload} and {@link SyncStructureSamplesPayload}.
 */
public final class NetworkHandler {
    private NetworkHandler() {}

    /**
     * Replaced as whole maps by scanServer and onServerStopped and read by onLogin; volatile so a
     * login on another thread sees the latest published map.
     */
    private static volatile Map<ResourceLocation, List<ResourceLocation>> serverStructureMap = Map.of();
    private static volatile Map<ResourceLocation, List<ResourceLocation>> serverRarestMap = Map.of();
    private static volatile Map<ResourceLocation, byte[]> serverSampleMap = Map.of();

    /**
     * Client-side hook run after each table sync, set through setClientCacheUpdated.
     */
    private static volatile @Nullable Runnable clientCacheUpdated;

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both payloads are registered under version "1" and flow only from server to client.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                SyncChestTablesPayload.TYPE,
                SyncChestTablesPayload.STREAM_CODEC,
                NetworkHandler::handleTablesOnClient);
        registrar.playToClient(
                SyncStructureSamplesPayload.TYPE,
                SyncStructureSamplesPayload.STREAM_CODEC,
                NetworkHandler::handleSamplesOnClient);
    }

    public static void registerGameEvents() {
        IEventBus bus = NeoForge.EVENT_BUS;
        bus.addListener(NetworkHandler::onServerStarted);
        bus.addListener(NetworkHandler::onServerStopped);
        bus.addListener(NetworkHandler::onLogin);
        // The chunk-load listener for coal pearl spawning is registered here along with the server
        // lifecycle events.
        bus.addListener(CoalPearlDripstoneSpawner::onChunkLoad);
    }

    public static void setClientCacheUpdated(Runnable callback) {
        clientCacheUpdated = callback;
        // If the table data arrived before the callback was set, it runs at once so a late
        // subscriber still sees the current cache.
        if (!ClientChestTableCache.isEmpty()) {
            callback.run();
        }
    }

    private static void handleTablesOnClient(SyncChestTablesPayload payload, IPayloadContext context) {
        ClientChestTableCache.set(payload.tableToStructures(), payload.rarestItemsByTable());
        Runnable cb = clientCacheUpdated;
        // Read into a local once so a concurrent setClientCacheUpdated cannot swap it between the
        // null check and the call.
        if (cb != null) cb.run();
    }

    private static void handleSamplesOnClient(SyncStructureSamplesPayload payload, IPayloadContext context) {
        // Only the first batch of a login has begin set, so the cache is wiped once and later
        // batches add to it.
        if (payload.begin()) {
            ClientStructureSampleCache.resetForLogin();
        }
        for (var e : payload.samples().entrySet()) {
            // Null or zero-length samples are dropped, so getSampleBytes returns null for those
            // ids rather than an empty array.
            if (e.getValue() != null && e.getValue().length > 0) {
                ClientStructureSampleCache.addOne(e.getKey(), e.getValue());
            }
        }
    }

    /** Probe each sapling by simulating a tree at sea level; failures get auto-blacklisted. */
    private static void buildSpeciesAutoBlacklist(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        if (overworld == null) return;
        // Each sapling is grown at x 0, z 0 on the overworld's sea level; addTreeSamples uses the
        // same origin.
        BlockPos origin = new BlockPos(0, overworld.getSeaLevel(), 0);
        Set<ResourceLocation> bad = new HashSet<>();
        for (var holder : BuiltInRegistries.ITEM.getOrCreateTag(ItemTags.SAPLINGS)) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(holder.value());
            if (id == null) continue;
            // Species already on the configured blacklist are not probed and stay out of the auto
            // list.
            if (Config.blacklistedSpecies.contains(id)) continue;
            try {
                Map<BlockPos, BlockState> captured = TreeSimulator.simulateBlocks(overworld, origin, id);
                // An empty capture means no tree grew, which counts as unusable, the same as a
                // thrown error.
                if (captured.isEmpty()) bad.add(id);
            } catch (Throwable t) {
                bad.add(id); // any exception = unusable
            }
        }
        // Replaced wholesale on each scan rather than merged with earlier results.
        Config.autoBlacklistedSpecies = Set.copyOf(bad);
        if (!bad.isEmpty()) {
            LoggerFactory.getLogger("nlyb_treeauto")
                    .info("Auto-blacklisted {} non-growing sapling species: {}", bad.size(), bad);
        }
    }

    private static void scanServer(MinecraftServer server) {
        // The auto-blacklist is rebuilt before any other part of the scan.
        buildSpeciesAutoBlacklist(server);
        StructureLootScanner.ScanResult scan = StructureLootScanner.scan(server);

        Map<ResourceLocation, List<ResourceLocation>> tableMap = new HashMap<>();
        Map<ResourceLocation, List<ResourceLocation>> rarestMap = new HashMap<>();

        var registry = server.reloadableRegistries().get().registryOrThrow(Registries.LOOT_TABLE);
        Map<ResourceLocation, List<ResourceLocation>> overrides = Config.rarestOverrides;
        for (var entry : registry.entrySet()) {
            LootTable table = entry.getValue();
            // A table is kept only if it uses the chest parameter set, has a path under chests/,
            // and is not blacklisted by config.
            if (table.getParamSet() != LootContextParamSets.CHEST) continue;
            ResourceLocation tableId = entry.getKey().location();
            if (!isChestPath(tableId)) continue;
            if (Config.isBlacklisted(tableId)) continue;
            // Each kept table starts with an empty structure list, so it is still sent when no
            // scanned structure uses it.
            tableMap.put(tableId, List.of());
            List<ResourceLocation> items = overrides.get(tableId);
            // A config override for the table replaces the computed rarest items entirely.
            if (items == null) {
                items = RareItemFinder.findRarest(table, server.registryAccess(), 2);
            }
            rarestMap.put(tableId, items);
        }

        // Map structures into network payload.
        for (var e : scan.tableToStructures().entrySet()) {
            // Scanner results for tables filtered out above are dropped rather than added back.
            if (!tableMap.containsKey(e.getKey())) continue;
            tableMap.put(e.getKey(), e.getValue());
        }

        // Read the best template's bytes for each structure, skipping oversized ones.
        final int MAX_SAMPLE_BYTES = 512 * 1024;
        Map<ResourceLocation, byte[]> sampleMap = new HashMap<>();
        ResourceManager rm = server.getResourceManager();
        for (var e : scan.bestTemplateByStructure().entrySet()) {
            byte[] bytes = StructureLootScanner.readTemplateBytes(rm, e.getValue());
            if (bytes != null && bytes.length <= MAX_SAMPLE_BYTES) {
                sampleMap.put(e.getKey(), bytes);
            }
        }
        // Each growing sapling's tree sample goes in the same map, keyed by the sapling id.
        addTreeSamples(server, sampleMap, MAX_SAMPLE_BYTES);

        // The three maps are assigned only after all are complete, so onLogin never reads a
        // half-filled map.
        serverStructureMap = tableMap;
        serverRarestMap = rarestMap;
        serverSampleMap = sampleMap;
    }

    /**
     * Simulates a tree for each sapling and adds its compressed NBT sample to {@code out}
     * when it grew and fits within {@code maxBytes}.
     */
    private static void addTreeSamples(MinecraftServer server, Map<ResourceLocation, byte[]> out, int maxBytes) {
        ServerLevel overworld = server.overworld();
        if (overworld == null) return;
        BlockPos origin = new BlockPos(0, overworld.getSeaLevel(), 0);
        for (var holder : BuiltInRegistries.ITEM.getOrCreateTag(ItemTags.SAPLINGS)) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(holder.value());
            // A failure for one sapling is logged and skipped, so the other samples are still
            // built.
            try {
                Map<BlockPos, BlockState> captured = TreeSimulator.simulateBlocks(overworld, origin, id);
                if (captured.isEmpty()) continue; // tree didn't grow; serve nothing.
                byte[] bytes = TreeSampleBuilder
                        .toCompressedNbt(captured, origin);
                // A null result or one over maxBytes is dropped, so that sapling has no sample on
                // the client.
                if (bytes != null && bytes.length <= maxBytes) {
                    out.put(id, bytes);
                }
            } catch (Throwable t) {
                LoggerFactory.getLogger("nlyb_treesample")
                        .warn("Failed to build sample for {}: {}", id, t.toString());
            }
        }
    }

    public static boolean isChestPath(ResourceLocation tableId) {
        if (tableId == null) return false;
        // Null ids are rejected; otherwise only the path is checked, so a table in any namespace
        // whose path is, for example, chests/village passes.
        return tableId.getPath().startsWith("chests/");
    }

    private static void onServerStarted(ServerStartedEvent event) {
        scanServer(event.getServer());
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        // Cleared so a later server start rebuilds everything; the empty structure map also makes
        // onLogin scan again.
        serverStructureMap = Map.of();
        serverRarestMap = Map.of();
        serverSampleMap = Map.of();
        Config.autoBlacklistedSpecies = Set.of();
    }

    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // If no tables are published, the scan runs now, before anything is sent.
        if (serverStructureMap.isEmpty()) scanServer(sp.server);
        // The table data goes first, in one payload, ahead of every sample batch.
        PacketDistributor.sendToPlayer(sp, new SyncChestTablesPayload(serverStructureMap, serverRarestMap));
        // Cap on bytes accumulated into a single sync-packet batch.
        final int BATCH_BYTE_BUDGET = 256 * 1024;
        // Send samples first-fit into batches kept below BATCH_BYTE_BUDGET. The payload's
        // `begin` flag is set only on the first batch so the client resets exactly once.
        Map<ResourceLocation, byte[]> batch = new HashMap<>();
        int batchBytes = 0;
        boolean first = true;
        for (var entry : serverSampleMap.entrySet()) {
            int len = entry.getValue().length;
            // A batch is sent before adding a sample that would push it over budget, but never
            // while empty, so a single sample larger than the budget still goes out alone. For
            // example, samples of 200, 100 and 300 KiB in iteration order give three batches:
            // 200+100 is 300 KiB, over the 256 KiB budget, and likewise 100+300.
            if (!batch.isEmpty() && batchBytes + len > BATCH_BYTE_BUDGET) {
                // Only the first send carries begin=true.
                PacketDistributor.sendToPlayer(sp, new SyncStructureSamplesPayload(first, batch));
                first = false;
                batch = new HashMap<>();
                batchBytes = 0;
            }
            batch.put(entry.getKey(), entry.getValue());
            batchBytes += len;
        }
        // The last partial batch goes out here; first is still true only if the loop sent nothing.
        if (!batch.isEmpty()) {
            PacketDistributor.sendToPlayer(sp, new SyncStructureSamplesPayload(first, batch));
        } else if (first) {
            // No samples at all — still send one begin payload so the client wipes stale data.
            PacketDistributor.sendToPlayer(sp, new SyncStructureSamplesPayload(true, Map.of()));
        }
    }
}
