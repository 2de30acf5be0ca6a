// Plain stand-in of net.minecraft.world.level.storage.loot.LootContext (Minecraft 1.21.1 + NeoForge): params, random and the queried table id of one roll.
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;

    private LootContext(LootParams params, RandomSource random, ResourceLocation queriedLootTableId) {
        this.params = params;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    public ServerLevel getLevel() {
        return params.getLevel();
    }

    public RandomSource getRandom() {
        return random;
    }

    public float getLuck() {
        return params.getLuck();
    }

    public <T> T getParamOrNull(LootContextParam<T> param) {
        return params.getParamOrNull(param);
    }

    public void setQueriedLootTableId(ResourceLocation id) {
        if (queriedLootTableId == null && id != null) queriedLootTableId = id;
    }

    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId == null ? LootTableIdCondition.UNKNOWN_LOOT_TABLE : queriedLootTableId;
    }

    public static class Builder {
        private final LootParams params;
        private RandomSource random;
        private ResourceLocation queriedLootTableId;

        public Builder(LootParams params) {
            this.params = params;
        }

        /**
         * No setter fills random and randomSequence is ignored, so the level's random is always
         * used here; the game's builder draws from the named random sequence when one is given.
         */
        public LootContext create(Optional<ResourceLocation> randomSequence) {
            return new LootContext(params, random != null ? random : params.getLevel().getRandom(), queriedLootTableId);
        }
    }
}
