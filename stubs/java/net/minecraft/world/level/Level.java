// Stand-in for Minecraft's world: block entities by position and dropped items, ticked by the host.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

public class Level {
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<ItemEntity> entities = new ArrayList<>();

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void addFreshEntity(ItemEntity entity) {
        entities.add(entity);
    }

    public List<ItemEntity> getEntities(BlockPos pos) {
        return entities.stream().filter(entity -> entity.blockPosition().equals(pos)).toList();
    }

    /**
     * Only hoppers tick here, in order of first placement at each position; Minecraft ticks every
     * block entity that has a ticker.
     */
    public void tick() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (blockEntity instanceof HopperBlockEntity hopper) {
                hopper.tick();
            }
        }
        // A dropped stack that was picked up whole is gone.
        entities.removeIf(entity -> entity.getItem().isEmpty());
    }
}
