// Plain stand-in of net.minecraft.world.level.block.SaplingBlock (Minecraft 1.21.1): a sapling holding the tree grower that names its tree features.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.grower.TreeGrower;

public class SaplingBlock extends Block {
    protected final TreeGrower treeGrower;

    public SaplingBlock(TreeGrower treeGrower, Properties properties) {
        super(properties);
        this.treeGrower = treeGrower;
    }
}
