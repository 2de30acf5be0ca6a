/*
 * Rolls the test chest tables on the shared server and checks the fragment that the mod's loot
 * modifier adds, under different values of Config.fragmentDropChance and under a blacklist. The
 * chance is static, so each instance saves it and it is restored after each test.
 */
package com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.Config;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.TestHost;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.component.LootTableSource;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModDataComponents;
import com.galrilix.nlyb_looting_and_exploration_looting_and_exploration.registry.ModItems;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LootInjectionTest {
    private final double chance = Config.fragmentDropChance;
    private final MinecraftServer server = TestHost.server();

    @AfterEach
    void restore() {
        Config.fragmentDropChance = chance;
    }

    /** The tables of the fragments a chest roll of table produced. */
    private List<ResourceLocation> fragments(ResourceLocation table) {
        // Builds chest-context parameters with an origin in the overworld and rolls the table
        // once. Each base-tier fragment stack is then mapped to the table id held in its
        // LOOT_TABLE_SOURCE component.
        return server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, table))
                .getRandomItems(new LootParams.Builder(server.overworld()).withParameter(LootContextParams.ORIGIN,
                        new Vec3(0, 64, 0)).create(LootContextParamSets.CHEST))
                .stream().filter(s -> s.is(ModItems.LOOT_TABLE_FRAGMENT.get()))
                .map(s -> s.get(ModDataComponents.LOOT_TABLE_SOURCE.get())).map(LootTableSource::tableId).toList();
    }

    // At chance 1 the modifier from the mod's JSON adds exactly one fragment bound to the rolled table.
    @Test
    void chestRollGetsOneBoundFragment() {
        Config.fragmentDropChance = 1;
        // Each fragment is bound to the table that was rolled, not to a fixed one.
        assertEquals(List.of(TestHost.TOWER), fragments(TestHost.TOWER));
        assertEquals(List.of(TestHost.CRYPT), fragments(TestHost.CRYPT));
    }

    // Chance 0, a non-chest table and a blacklisted table never get a fragment.
    @Test
    void filtersKeepFragmentsOut() {
        Config.fragmentDropChance = 0;
        assertEquals(List.of(), fragments(TestHost.TOWER));
        Config.fragmentDropChance = 1;
        // GHOST is the same table that the server scan leaves out of the synced chest-table list
        // in ServerSyncTest.
        assertEquals(List.of(), fragments(TestHost.GHOST));
        // The blacklist applies only while withConfig runs, and the chance is still 1.
        TestHost.withConfig("{\"blacklistedTables\":[\"test:chests/crypt\"]}",
                () -> assertEquals(List.of(), fragments(TestHost.CRYPT)));
    }
}
