// Plain stand-in of net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent (NeoForge): mod-bus event recording block entity capability providers in a static table that Level.getCapability reads.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import org.jetbrains.annotations.Nullable;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    private static final Map<BlockCapability<?, ?>, Map<BlockEntityType<?>, ICapabilityProvider<?, ?, ?>>> PROVIDERS = new HashMap<>();

    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> blockEntityType,
                                                                    ICapabilityProvider<? super BE, C, T> provider) {
        PROVIDERS.computeIfAbsent(capability, k -> new HashMap<>()).put(blockEntityType, provider);
    }

    /** Stand-in of NeoForge's capability lookup: the provider registered for the block entity's type, if any. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T, C> T query(BlockCapability<T, C> capability, BlockEntity blockEntity, @Nullable C context) {
        ICapabilityProvider<BlockEntity, C, T> provider = (ICapabilityProvider<BlockEntity, C, T>)
                PROVIDERS.getOrDefault(capability, Map.of()).get(blockEntity.getType());
        return provider == null ? null : provider.getCapability(blockEntity, context);
    }
}
