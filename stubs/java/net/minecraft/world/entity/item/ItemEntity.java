// Stand-in for Minecraft's dropped item: a stack lying in a block.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class ItemEntity {
    private final BlockPos pos;
    private ItemStack stack;

    public ItemEntity(BlockPos pos, ItemStack stack) {
        this.pos = pos;
        this.stack = stack;
    }

    public BlockPos blockPosition() {
        return pos;
    }

    public ItemStack getItem() {
        return stack;
    }

    public void setItem(ItemStack stack) {
        this.stack = stack;
    }
}
