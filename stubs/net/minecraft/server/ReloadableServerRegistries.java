// Plain stand-in of net.minecraft.server.ReloadableServerRegistries (Minecraft 1.21.1): the server's data registries that reload with datapacks (loot tables here).
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        private final RegistryAccess.Frozen registries;

        public Holder(RegistryAccess.Frozen registries) {
            this.registries = registries;
        }

        public RegistryAccess.Frozen get() {
            return registries;
        }

        /** LootTable.EMPTY when no table has that id. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable table = registries.registryOrThrow(Registries.LOOT_TABLE).get(key);
            return table == null ? LootTable.EMPTY : table;
        }
    }
}
