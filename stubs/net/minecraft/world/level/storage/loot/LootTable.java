// Plain stand-in of net.minecraft.world.level.storage.loot.LootTable (Minecraft 1.21.1 + NeoForge): a vanilla-format loot table kept as its JSON and rolled from it.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

/**
 * Rolls "pools" ("rolls": number provider, "conditions", "functions", "entries"). Entries: minecraft:item,
 * minecraft:empty, minecraft:loot_table (id or inline table), and the composites alternatives / group /
 * sequence ("children"); "weight" (default 1) and "quality" (with luck) pick one entry per roll. Functions:
 * minecraft:set_count (with "add"); other functions leave the stack as it is. Number providers: a number,
 * constant, uniform, binomial. Items unknown to the item registry roll nothing.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(emptyJson(), LootContextParamSets.EMPTY);
    public static final Codec<LootTable> DIRECT_CODEC = ExtraCodecs.JSON.comapFlatMap(LootTable::read, t -> t.json.deepCopy());

    private final JsonObject json;
    private final LootContextParamSet paramSet;
    private ResourceLocation lootTableId;

    private LootTable(JsonObject json, LootContextParamSet paramSet) {
        this.json = json;
        this.paramSet = paramSet;
    }

    private static JsonObject emptyJson() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "minecraft:empty");
        return o;
    }

    private static DataResult<LootTable> read(JsonElement json) {
        if (!json.isJsonObject()) return DataResult.error(() -> "Not a loot table: " + json);
        JsonObject o = json.getAsJsonObject();
        LootContextParamSet set = o.has("type")
            ? LootContextParamSets.get(ResourceLocation.parse(typeName(o.get("type"))))
            : LootContextParamSets.ALL_PARAMS;
        return DataResult.success(new LootTable(o.deepCopy(), set));
    }

    public LootContextParamSet getParamSet() {
        return paramSet;
    }

    public void setLootTableId(ResourceLocation id) {
        if (lootTableId != null) throw new IllegalStateException("Attempted to rename loot table from '" + lootTableId + "' to '" + id + "'");
        lootTableId = id;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        // The game passes the table's own random sequence here; this stub keeps none and passes an
        // empty one.
        return getRandomItems(new LootContext.Builder(params).create(Optional.empty()));
    }

    private ObjectArrayList<ItemStack> getRandomItems(LootContext ctx) {
        ObjectArrayList<ItemStack> rolled = new ObjectArrayList<>();
        getRandomItemsRaw(ctx, stack -> {
            // Stacks above the item's max size are split, like the game does.
            int max = Math.max(1, stack.getMaxStackSize());
            if (stack.getCount() < max) {
                rolled.add(stack);
                return;
            }
            for (int left = stack.getCount(); left > 0; left -= max) rolled.add(stack.copyWithCount(Math.min(max, left)));
        });
        // NeoForge: every loaded global loot modifier runs with this table's id as the queried id.
        ctx.setQueriedLootTableId(lootTableId);
        ObjectArrayList<ItemStack> list = rolled;
        for (IGlobalLootModifier modifier : ctx.getLevel().getServer().getLootModifierManager().getAllLootMods()) {
            list = modifier.apply(list, ctx);
        }
        return list;
    }

    /**
     * Nothing here tracks which tables are being rolled through nested minecraft:loot_table
     * entries, unlike the game, which records each table on the context and logs and skips one
     * that is already in progress.
     */
    public void getRandomItemsRaw(LootContext ctx, Consumer<ItemStack> output) {
        Consumer<ItemStack> out = decorate(json.get("functions"), output, ctx);
        for (JsonElement pool : array(json, "pools")) {
            JsonObject p = pool.getAsJsonObject();
            if (!conditions(p, ctx)) continue;
            Consumer<ItemStack> poolOut = decorate(p.get("functions"), out, ctx);
            int rolls = intValue(p.get("rolls"), ctx) + (int) Math.floor(number(p.get("bonus_rolls"), ctx) * ctx.getLuck());
            for (int i = 0; i < rolls; i++) rollOnce(array(p, "entries"), ctx, poolOut);
        }
    }

    private static void rollOnce(JsonArray entries, LootContext ctx, Consumer<ItemStack> out) {
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement e : entries) expand(e.getAsJsonObject(), ctx, candidates);
        List<JsonObject> weighted = new ArrayList<>();
        int total = 0;
        for (JsonObject c : candidates) {
            int w = weight(c, ctx);
            if (w > 0) {
                weighted.add(c);
                total += w;
            }
        }
        if (weighted.isEmpty()) return;
        if (weighted.size() == 1) {
            create(weighted.get(0), ctx, out);
            return;
        }
        int pick = ctx.getRandom().nextInt(total);
        for (JsonObject c : weighted) {
            pick -= weight(c, ctx);
            if (pick < 0) {
                create(c, ctx, out);
                return;
            }
        }
    }

    private static int weight(JsonObject entry, LootContext ctx) {
        int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
        int quality = entry.has("quality") ? entry.get("quality").getAsInt() : 0;
        return Math.max((int) Math.floor(weight + quality * ctx.getLuck()), 0);
    }

    /** Adds the single entries this entry stands for; false when its conditions (or a sequence) fail. */
    private static boolean expand(JsonObject entry, LootContext ctx, List<JsonObject> out) {
        if (!conditions(entry, ctx)) return false;
        switch (typeName(entry.get("type"))) {
            case "minecraft:alternatives":
                for (JsonElement c : array(entry, "children")) if (expand(c.getAsJsonObject(), ctx, out)) return true;
                return false;
            case "minecraft:group":
                for (JsonElement c : array(entry, "children")) expand(c.getAsJsonObject(), ctx, out);
                return true;
            case "minecraft:sequence":
                for (JsonElement c : array(entry, "children")) if (!expand(c.getAsJsonObject(), ctx, out)) return false;
                return true;
            default:
                out.add(entry);
                return true;
        }
    }

    private static void create(JsonObject entry, LootContext ctx, Consumer<ItemStack> output) {
        Consumer<ItemStack> out = decorate(entry.get("functions"), output, ctx);
        switch (typeName(entry.get("type"))) {
            case "minecraft:item": {
                ResourceLocation id = ResourceLocation.parse(entry.get("name").getAsString());
                if (BuiltInRegistries.ITEM.containsKey(id)) out.accept(new ItemStack(BuiltInRegistries.ITEM.get(id)));
                break;
            }
            case "minecraft:loot_table": {
                JsonElement value = entry.has("value") ? entry.get("value") : entry.get("name");
                LootTable table = value.isJsonObject()
                    ? read(value).getOrThrow()
                    : ctx.getLevel().getServer().reloadableRegistries().getLootTable(
                        ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(value.getAsString())));
                table.getRandomItemsRaw(ctx, out);
                break;
            }
            default:
                break;
        }
    }

    private static Consumer<ItemStack> decorate(JsonElement functions, Consumer<ItemStack> out, LootContext ctx) {
        if (functions == null || !functions.isJsonArray() || functions.getAsJsonArray().isEmpty()) return out;
        return stack -> {
            for (JsonElement f : functions.getAsJsonArray()) {
                JsonObject fn = f.getAsJsonObject();
                if (!conditions(fn, ctx)) continue;
                if (typeName(fn.get("function")).equals("minecraft:set_count")) {
                    boolean add = fn.has("add") && fn.get("add").getAsBoolean();
                    stack.setCount((add ? stack.getCount() : 0) + intValue(fn.get("count"), ctx));
                }
            }
            out.accept(stack);
        };
    }

    private static boolean conditions(JsonObject owner, LootContext ctx) {
        for (JsonElement c : array(owner, "conditions")) {
            if (!LootItemCondition.DIRECT_CODEC.parse(JsonOps.INSTANCE, c).getOrThrow().test(ctx)) return false;
        }
        return true;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** Stand-in helper: a type id with the default namespace filled in ("uniform" -> "minecraft:uniform"). */
    public static String typeName(JsonElement type) {
        if (type == null) return "";
        String s = type.getAsString();
        return s.indexOf(':') < 0 ? "minecraft:" + s : s;
    }

    /** Stand-in helper: a number provider's float value (number, constant, uniform, binomial). */
    public static float number(JsonElement el, LootContext ctx) {
        if (el == null) return 0.0F;
        if (el.isJsonPrimitive()) return el.getAsFloat();
        JsonObject o = el.getAsJsonObject();
        String type = o.has("type") ? typeName(o.get("type")) : o.has("min") ? "minecraft:uniform" : "minecraft:constant";
        switch (type) {
            case "minecraft:constant":
                return o.get("value").getAsFloat();
            case "minecraft:uniform": {
                float min = number(o.get("min"), ctx);
                // When max is below min this draws a value between the two; the game's uniform
                // provider returns min whenever min is at least max.
                return min + ctx.getRandom().nextFloat() * (number(o.get("max"), ctx) - min);
            }
            case "minecraft:binomial":
                return intValue(el, ctx);
            default:
                throw new IllegalArgumentException("Unknown number provider: " + type);
        }
    }

    /** Stand-in helper: a number provider's int value; uniform picks an int in [min, max]. */
    public static int intValue(JsonElement el, LootContext ctx) {
        if (el != null && el.isJsonObject()) {
            JsonObject o = el.getAsJsonObject();
            String type = o.has("type") ? typeName(o.get("type")) : o.has("min") ? "minecraft:uniform" : "minecraft:constant";
            if (type.equals("minecraft:uniform")) {
                int min = intValue(o.get("min"), ctx), max = intValue(o.get("max"), ctx);
                return min >= max ? min : min + ctx.getRandom().nextInt(max - min + 1);
            }
            if (type.equals("minecraft:binomial")) {
                int n = intValue(o.get("n"), ctx), hits = 0;
                float p = number(o.get("p"), ctx);
                for (int i = 0; i < n; i++) if (ctx.getRandom().nextFloat() < p) hits++;
                return hits;
            }
        }
        return (int) Math.floor(number(el, ctx));
    }
}
