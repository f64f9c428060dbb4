// Stand-in for Minecraft's item stack: an item and a count, at most 64.
package net.minecraft.world.item;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    /**
     * Always 64 in this stub, unlike Minecraft, where the item sets the limit, such as 16 for
     * ender pearls.
     */
    public int getMaxStackSize() {
        return 64;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copyWithCount(int amount) {
        return isEmpty() ? EMPTY : new ItemStack(item, amount);
    }

    /** The name comes from the id: minecraft:iron_ingot shows as "Iron Ingot". */
    public Component getHoverName() {
        StringBuilder name = new StringBuilder();
        for (String word : BuiltInRegistries.ITEM.getKey(getItem()).path().split("_")) {
            name.append(name.length() > 0 ? " " : "")
                .append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return Component.literal(name.toString());
    }

    @Override
    public String toString() {
        return count + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }
}
