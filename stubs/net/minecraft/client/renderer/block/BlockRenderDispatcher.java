// Plain stand-in of net.minecraft.client.renderer.block.BlockRenderDispatcher (Minecraft 1.21.1): renderSingleBlock is recorded in `calls`, not drawn.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /** Stand-in record: "renderSingleBlock <block id> <light> <overlay> <pose>". */
    public final List<String> calls = new ArrayList<>();

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        calls.add("renderSingleBlock " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " " + light + " " + overlay + " " + pose.last());
    }
}
