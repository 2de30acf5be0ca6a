/*
 * Drives the server events that scan loot data and sync it to the client, then checks the client
 * caches. startAndLogin posts ServerStartedEvent and then PlayerLoggedInEvent for a new player.
 * The start scan covers chest tables, the structures that hold them, rarest items and saplings,
 * and the login sends payloads that fill ClientChestTableCache and ClientStructureSampleCache.
 * ServerStoppedEvent empties Config.autoBlacklistedSpecies. The last test builds its own pack to
 * check the scanner's template-folder fallback and how sample bytes are split into batches.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network;

import static com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.client.render.StructureSample;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.loot.StructureLootScanner;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerSyncTest {
    /**
     * Builds an id in the minecraft namespace.
     */
    static ResourceLocation mc(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    static void startAndLogin(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player(server.overworld(), new BlockPos(0, 64, 0))));
    }

    @AfterEach
    void reset() {
        // Both caches and the auto-blacklist are static, so they are emptied after each test.
        ClientChestTableCache.set(Map.of(), Map.of());
        ClientStructureSampleCache.resetForLogin();
        Config.autoBlacklistedSpecies = Set.of();
    }

    @Test // server start scans tables, structures, rarest items and saplings (with their tree samples); login fills the client caches; stop clears
    void startAndLoginFillClientCaches() throws Exception {
        var mappings = Config.structureMappings;
        // Maps CRYPT_SITE to the crypt table; the old mappings are put back in finally.
        Config.structureMappings = Map.of(CRYPT_SITE, List.of(CRYPT));
        try {
            MinecraftServer server = server();
            startAndLogin(server);
            List<ResourceLocation> ids = ClientChestTableCache.get();
            // The ghost table never becomes a synced chest table.
            assertTrue(ids.containsAll(List.of(TOWER, CRYPT)) && !ids.contains(GHOST), ids.toString());
            assertEquals(List.of(TOWER_STRUCTURE), ClientChestTableCache.structuresFor(TOWER));
            assertEquals(List.of(CRYPT_SITE), ClientChestTableCache.structuresFor(CRYPT));
            assertEquals(List.of(mc("diamond"), mc("gold_ingot")), ClientChestTableCache.rarestItemsFor(TOWER));
            // The tower sample reaches the client as the exact bytes of its template file.
            assertArrayEquals(Files.readAllBytes(gameDir().resolveSibling("pack/data/test/structure/tower/top.nbt")),
                    ClientStructureSampleCache.getSampleBytes(TOWER_STRUCTURE));
            // Dark oak is found not to grow while oak does, and oak's tree sample parses to a
            // non-empty set of blocks.
            assertTrue(Config.autoBlacklistedSpecies.contains(mc("dark_oak_sapling")));
            assertFalse(Config.autoBlacklistedSpecies.contains(mc("oak_sapling")));
            assertFalse(StructureSample.parse(ClientStructureSampleCache.getSampleBytes(mc("oak_sapling"))).blocks.isEmpty());
            withConfig("{\"blacklistedTables\":[\"test:chests/tower\"],\"rarestOverrides\":{\"test:chests/crypt\":[\"minecraft:bone\"]}}", () -> {
                // A second start and login under this config replace the cache: Tower, its
                // structures and its rarest items vanish, and Crypt's rarest list becomes the
                // override.
                startAndLogin(server);
                assertFalse(ClientChestTableCache.get().contains(TOWER));
                assertEquals(List.of(), ClientChestTableCache.structuresFor(TOWER));
                assertEquals(List.of(), ClientChestTableCache.rarestItemsFor(TOWER));
                assertEquals(List.of(mc("bone")), ClientChestTableCache.rarestItemsFor(CRYPT));
            });
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
            assertEquals(Set.of(), Config.autoBlacklistedSpecies);
        } finally {
            Config.structureMappings = mappings;
        }
    }

    @Test // a login rescan (no chest table left after the filters) keeps the saplings found not to grow
    void loginRescanKeepsTheAutoBlacklist() {
        // With every chest table blacklisted, the login still leaves dark oak in the
        // auto-blacklist.
        withConfig("{\"blacklistedTables\":[\"test:chests/tower\",\"test:chests/crypt\"]}", () -> {
            startAndLogin(server());
            assertEquals(List.of(), ClientChestTableCache.get());
            assertTrue(Config.autoBlacklistedSpecies.contains(mc("dark_oak_sapling")));
        });
    }

    @Test // scan: a structure without pools takes the tables of the template folder named like it (or its plural);
          // samples over the 256 KiB batch budget arrive in several payloads, only the first with begin=true
    @SuppressWarnings({"unchecked", "rawtypes"})
    void pathFallbackAndSampleBatches(@TempDir Path pack) throws Exception {
        load();
        // The fixed seed makes the random template padding the same on each run.
        Random random = new Random(1);
        for (String s : new String[] {"a", "b", "c"}) {
            Path dir = pack.resolve("data/test/worldgen/structure");
            Files.createDirectories(dir);
            // Structure c is written as cs.json, so its template must be found through the folder
            // c, the name without its trailing s.
            Files.writeString(dir.resolve(s.equals("c") ? "cs.json" : s + ".json"), "{\"type\":\"minecraft:buried_treasure\"}");
            CompoundTag template = new CompoundTag();
            ListTag size = new ListTag();
            for (int i = 0; i < 3; i++) size.add(IntTag.valueOf(2));
            template.put("size", size);
            template.putString("LootTable", TOWER.toString());
            // 120 000 random bytes barely compress, so each template file stays near that size.
            // Two add up to about 240 000 bytes, under 262 144 (256 KiB), so the third has to
            // start a second payload.
            byte[] junk = new byte[120_000];
            random.nextBytes(junk);
            template.put("junk", new ByteArrayTag(junk));
            Path nbt = pack.resolve("data/test/structure/" + s + "/x.nbt");
            Files.createDirectories(nbt.getParent());
            try (OutputStream out = Files.newOutputStream(nbt)) {
                NbtIo.writeCompressed(template, out);
            }
        }
        MinecraftServer server = new MinecraftServer(pack);
        var scan = StructureLootScanner.scan(server);
        // Tower is reached from all three structures, in the order a, b, cs, and the best template
        // for cs is c/x.
        assertEquals(List.of(id("a"), id("b"), id("cs")), scan.tableToStructures().get(TOWER));
        assertEquals(id("c/x"), scan.bestTemplateByStructure().get(id("cs")));

        ResourceLocation key = SyncStructureSamplesPayload.TYPE.id();
        NetworkRegistry.Entry entry = NetworkRegistry.CLIENTBOUND.get(key);
        List<Boolean> begins = new ArrayList<>();
        // Swaps in a handler that records each payload's begin flag before running the real
        // handler; the original entry is restored in finally.
        NetworkRegistry.CLIENTBOUND.put(key, new NetworkRegistry.Entry<SyncStructureSamplesPayload>(entry.version(), entry.codec(),
                (p, c) -> { begins.add(p.begin()); entry.handler().handle(p, c); }));
        // This stale entry exists before login and is gone afterwards, so the payload marked begin
        // clears the sample cache.
        ClientStructureSampleCache.addOne(id("stale"), new byte[] {1});
        try {
            startAndLogin(server);
        } finally {
            NetworkRegistry.CLIENTBOUND.put(key, entry);
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        }
        // The three samples came in two payloads, and only the first was marked begin.
        assertEquals(List.of(true, false), begins);
        assertNull(ClientStructureSampleCache.getSampleBytes(id("stale")));
        for (String s : new String[] {"a", "b", "c"}) {
            assertArrayEquals(Files.readAllBytes(pack.resolve("data/test/structure/" + s + "/x.nbt")),
                    ClientStructureSampleCache.getSampleBytes(id(s.equals("c") ? "cs" : s)));
        }
    }
}
