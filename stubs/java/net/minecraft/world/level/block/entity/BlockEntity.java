// Stand-in for Minecraft's block entity: data kept at one block position. Every block entity here
// is a chest or a hopper, so each has a fixed number of item slots.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class BlockEntity implements Container {
    private final BlockPos worldPosition;
    private final ItemStack[] items;
    protected Level level;

    protected BlockEntity(BlockPos pos, int size) {
        worldPosition = pos;
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** The host keeps no chunks, so there is nothing to mark for saving. */
    @Override
    public void setChanged() {
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        setChanged();
    }

    @Override
    public String toString() {
        return Arrays.stream(items).filter(stack -> !stack.isEmpty()).toList().toString();
    }
}
