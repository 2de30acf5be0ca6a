// Plain stand-in of net.minecraft.world.level.storage.loot.predicates.LootItemCondition (Minecraft 1.21.1): a loot condition read from its vanilla JSON.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Decodes the condition JSON and encodes it back unchanged. */
    Codec<LootItemCondition> DIRECT_CODEC = ExtraCodecs.JSON.comapFlatMap(
        json -> json.isJsonObject() && json.getAsJsonObject().has("condition")
            ? DataResult.success(new JsonLootCondition(json.getAsJsonObject()))
            : DataResult.error(() -> "Not a loot condition: " + json),
        c -> ((JsonLootCondition) c).json);
}

/**
 * Evaluates the condition types kept here: random_chance, survives_explosion, table_bonus, inverted, any_of,
 * all_of, match_tool (by "items" only) and neoforge:loot_table_id. Any other type never passes.
 */
final class JsonLootCondition implements LootItemCondition {
    final JsonObject json;

    JsonLootCondition(JsonObject json) {
        this.json = json;
    }

    @Override
    public boolean test(LootContext ctx) {
        return test(json, ctx);
    }

    private static boolean test(JsonElement el, LootContext ctx) {
        JsonObject o = el.getAsJsonObject();
        String type = LootTable.typeName(o.get("condition"));
        switch (type) {
            case "minecraft:random_chance":
                return ctx.getRandom().nextFloat() < LootTable.number(o.get("chance"), ctx);
            case "minecraft:survives_explosion": {
                Float radius = ctx.getParamOrNull(LootContextParams.EXPLOSION_RADIUS);
                return radius == null || ctx.getRandom().nextFloat() <= 1.0F / radius;
            }
            case "minecraft:table_bonus":
                // Enchantments are not modelled, so the level-0 chance applies.
                return ctx.getRandom().nextFloat() < o.getAsJsonArray("chances").get(0).getAsFloat();
            case "minecraft:inverted":
                return !test(o.get("term"), ctx);
            case "minecraft:any_of":
                for (JsonElement t : o.getAsJsonArray("terms")) if (test(t, ctx)) return true;
                return false;
            case "minecraft:all_of":
                for (JsonElement t : o.getAsJsonArray("terms")) if (!test(t, ctx)) return false;
                return true;
            case "neoforge:loot_table_id":
                return new LootTableIdCondition(ResourceLocation.parse(o.get("loot_table_id").getAsString())).test(ctx);
            case "minecraft:match_tool": {
                ItemStack tool = ctx.getParamOrNull(LootContextParams.TOOL);
                JsonObject predicate = o.has("predicate") ? o.getAsJsonObject("predicate") : new JsonObject();
                // Only the "items" part of the item predicate is modelled; other parts never match.
                if (tool == null || predicate.keySet().stream().anyMatch(k -> !k.equals("items"))) return false;
                if (!predicate.has("items")) return true;
                JsonElement items = predicate.get("items");
                if (items.isJsonArray()) {
                    for (JsonElement i : items.getAsJsonArray()) if (isItem(tool, i.getAsString())) return true;
                    return false;
                }
                return isItem(tool, items.getAsString());
            }
            // The game's codec rejects an unknown condition type when the JSON is decoded; here
            // such a condition decodes and only tests false.
            default:
                return false;
        }
    }

    private static boolean isItem(ItemStack stack, String id) {
        if (id.startsWith("#")) return stack.is(TagKey.create(Registries.ITEM, ResourceLocation.parse(id.substring(1))));
        ResourceLocation rl = ResourceLocation.parse(id);
        // An id missing from the item registry matches no stack here, while the game fails to
        // decode such a predicate.
        return BuiltInRegistries.ITEM.containsKey(rl) && stack.is(BuiltInRegistries.ITEM.get(rl));
    }
}
