// Stand-in for Minecraft's item: one instance per registered id, which is all the filter needs.
package net.minecraft.world.item;

public class Item {
}
