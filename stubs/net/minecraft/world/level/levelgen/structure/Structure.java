// Plain stand-in of net.minecraft.world.level.levelgen.structure.Structure (Minecraft 1.21.1): a worldgen structure kept as its JSON (worldgen/structure/*.json) and encoded back to it.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import net.minecraft.util.ExtraCodecs;

public class Structure {
    public static final Codec<Structure> DIRECT_CODEC = ExtraCodecs.JSON.xmap(Structure::new, s -> s.json);

    private final JsonElement json;

    private Structure(JsonElement json) {
        this.json = json.deepCopy();
    }
}
