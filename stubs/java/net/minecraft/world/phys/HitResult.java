// Stand-in for Minecraft's crosshair hit: a block, an entity, or nothing.
package net.minecraft.world.phys;

public abstract class HitResult {
}
