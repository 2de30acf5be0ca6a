// Plain stand-in of net.minecraft.client.resources.model.ModelManager (Minecraft 1.21.1): hands out one named model per location (no model files are read).
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public BakedModel getModel(ModelResourceLocation location) {
        return models.computeIfAbsent(location, Named::new);
    }

    private record Named(ModelResourceLocation location) implements BakedModel {
        @Override
        public String toString() { return location.toString(); }
    }
}
