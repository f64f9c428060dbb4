// Stand-in for Minecraft's hopper type: anything that takes items in like a hopper.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;

public interface Hopper extends Container {
}
