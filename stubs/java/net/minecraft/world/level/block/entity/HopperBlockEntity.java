// Stand-in for Minecraft's hopper: five slots that push one item down and take one in per tick.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class HopperBlockEntity extends BlockEntity implements Hopper {
    public HopperBlockEntity(BlockPos pos) {
        super(pos, 5);
    }

    /** The hopper holds no saved data of its own here beyond what mods add. */
    public void loadAdditional(ValueInput input) {
    }

    public void saveAdditional(ValueOutput output) {
    }

    /** Pushes into the container below, then pulls from the container above or picks up items on it. */
    public void tick() {
        Container below = level.getBlockEntity(getBlockPos().below());
        Container above = level.getBlockEntity(getBlockPos().above());
        if (below != null) {
            for (int slot = 0; slot < getContainerSize(); slot++) {
                ItemStack stack = getItem(slot);
                if (!stack.isEmpty() && addItem(this, below, stack.copyWithCount(1), Direction.UP).isEmpty()) {
                    stack.shrink(1);
                    setChanged();
                    break;
                }
            }
        }
        if (above != null) {
            for (int slot = 0; slot < above.getContainerSize(); slot++) {
                if (tryTakeInItemFromSlot(this, above, slot, Direction.DOWN)) {
                    break;
                }
            }
        } else {
            for (ItemEntity entity : level.getEntities(getBlockPos().above())) {
                addItem(this, entity);
            }
        }
    }

    /** Moves one item from the source slot into the hopper. */
    public static boolean tryTakeInItemFromSlot(Hopper hopper, Container container, int slot, Direction side) {
        ItemStack stack = container.getItem(slot);
        if (stack.isEmpty() || !addItem(container, hopper, stack.copyWithCount(1), null).isEmpty()) {
            return false;
        }
        stack.shrink(1);
        container.setChanged();
        return true;
    }

    /** Picks up as much of the dropped stack as fits; true when all of it was taken. */
    public static boolean addItem(Container container, ItemEntity entity) {
        ItemStack remainder = addItem(null, container, entity.getItem().copyWithCount(entity.getItem().getCount()), null);
        entity.setItem(remainder);
        return remainder.isEmpty();
    }

    /** Merges into matching stacks, then fills empty slots the destination accepts; returns the rest. */
    public static ItemStack addItem(Container source, Container destination, ItemStack stack, Direction side) {
        for (int slot = 0; slot < destination.getContainerSize() && !stack.isEmpty(); slot++) {
            if (!destination.canPlaceItem(slot, stack)) {
                continue;
            }
            ItemStack present = destination.getItem(slot);
            if (present.isEmpty()) {
                destination.setItem(slot, stack);
                return ItemStack.EMPTY;
            }
            if (present.getItem() == stack.getItem()) {
                int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
                present.grow(moved);
                stack.shrink(moved);
                destination.setChanged();
            }
        }
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }
}
