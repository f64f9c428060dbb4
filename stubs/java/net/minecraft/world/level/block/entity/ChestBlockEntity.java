// Stand-in for Minecraft's chest: 27 plain slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class ChestBlockEntity extends BlockEntity {
    public ChestBlockEntity(BlockPos pos) {
        super(pos, 27);
    }
}
