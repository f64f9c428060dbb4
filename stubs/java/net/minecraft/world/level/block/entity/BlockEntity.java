// Stand-in for Minecraft's block entity: data kept at one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class BlockEntity {
    private final BlockPos worldPosition;
    protected Level level;

    protected BlockEntity(BlockPos pos) {
        this.worldPosition = pos;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** The host keeps no chunks, so there is nothing to mark for saving. */
    public void setChanged() {
    }
}
