// Plain stand-in of net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool (Minecraft 1.21.1): a jigsaw template pool kept as its JSON (worldgen/template_pool/**.json) and encoded back to it.
package net.minecraft.world.level.levelgen.structure.pools;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import net.minecraft.util.ExtraCodecs;

public class StructureTemplatePool {
    public static final Codec<StructureTemplatePool> DIRECT_CODEC = ExtraCodecs.JSON.xmap(StructureTemplatePool::new, p -> p.json);

    private final JsonElement json;

    private StructureTemplatePool(JsonElement json) {
        this.json = json.deepCopy();
    }
}
