// Plain stand-in of net.minecraft.world.level.block.LeavesBlock (Minecraft 1.21.1): leaves; without a loot table they drop a stick one time in ten.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class LeavesBlock extends Block {
    public LeavesBlock(Properties properties) { super(properties); }

    @Override
    protected List<ItemStack> plainDrops(BlockState state, RandomSource random) {
        return random.nextInt(10) == 0 ? List.of(new ItemStack(Items.STICK)) : List.of();
    }
}
