/*
 * A single end-to-end check of the mod as TestHost loads it. It checks that one entry exists in
 * each targeted registry, that a placed Loot Explorer exposes energy, and that both clientbound
 * payloads are registered. It also checks that server stop clears the automatic species blacklist
 * and that a default config file was written. Config.autoBlacklistedSpecies is changed only inside
 * try/finally, so other tests see it as it was.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration;

import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.SyncChestTablesPayload;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.network.SyncStructureSamplesPayload;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModBlocks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class StartTest {
    // Registers filled, capabilities, payloads and game listeners registered, config written.
    @Test
    void modStartsAsTheHostLoadsIt() throws Exception {
        TestHost.load();
        // One entry per registry that Example.loadMod posts, each looked up under the mod's
        // namespace; the assertion message names the path that was not found.
        Map<Registry<?>, String> entries = Map.of(BuiltInRegistries.DATA_COMPONENT_TYPE, "loot_table_source",
                BuiltInRegistries.ITEM, "loot_table_fragment", BuiltInRegistries.BLOCK, "loot_explorer",
                BuiltInRegistries.BLOCK_ENTITY_TYPE, "loot_explorer", BuiltInRegistries.MENU, "loot_explorer",
                BuiltInRegistries.RECIPE_SERIALIZER, "fragment_assembly",
                NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "inject_chest_fragments",
                BuiltInRegistries.CREATIVE_MODE_TAB, "main");
        entries.forEach((registry, path) -> assertTrue(registry.containsKey(
                ResourceLocation.fromNamespaceAndPath(LootTableMod.MODID, path)), path));

        // TestHost.server posts no server events, so no server-start listener has run on this
        // instance.
        MinecraftServer server = TestHost.server();
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(100, 64, 100);
        level.setBlock(pos, ModBlocks.LOOT_EXPLORER.get().defaultBlockState(), 3);
        // A non-null energy capability shows that the capability registration covers this block.
        assertNotNull(level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null));
        assertTrue(NetworkRegistry.CLIENTBOUND.containsKey(SyncChestTablesPayload.TYPE.id()));
        assertTrue(NetworkRegistry.CLIENTBOUND.containsKey(SyncStructureSamplesPayload.TYPE.id()));

        Set<ResourceLocation> auto = Config.autoBlacklistedSpecies;
        try {
            Config.autoBlacklistedSpecies = Set.of(ResourceLocation.parse("minecraft:oak_sapling"));
            // Starting from a non-empty set shows that the ServerStoppedEvent listener actively
            // resets it to empty.
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
            assertEquals(Set.of(), Config.autoBlacklistedSpecies);
        } finally {
            Config.autoBlacklistedSpecies = auto;
        }

        // The file read here holds the defaults: 9 fragments per full fragment, 24000 at upgrade
        // index 0, and no blacklisted tables.
        JsonObject file = JsonParser.parseString(Files.readString(
                TestHost.gameDir().resolve("config/nlyb_looting_and_exploration.json"))).getAsJsonObject();
        assertEquals(9, file.get("fragmentsPerFull").getAsInt());
        assertEquals(24000, file.getAsJsonArray("rollDurationByUpgrades").get(0).getAsInt());
        assertEquals(0, file.getAsJsonArray("blacklistedTables").size());
    }
}
