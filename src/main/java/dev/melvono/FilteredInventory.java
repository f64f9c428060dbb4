package dev.melvono;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Read/modify access to a hopper's item filter. {@code Item} acts as the filter identity: no
 * metadata/NBT matching, one item matches exactly.
 */
public interface FilteredInventory {
    /**
     * Matches the fixed-size filter row of nine cells that FilterConfigScreen draws.
     */
    int MAX_FILTERS = 9;

    int melvoNo$getFilterCount();

    Item melvoNo$getFilter(int index);

    boolean melvoNo$addFilter(Item item);

    boolean melvoNo$removeFilter(Item item);

    void melvoNo$clearFilters();

    /** No filters configured = pass-through (vanilla behaviour). Otherwise only listed items. */
    default boolean melvoNo$accepts(ItemStack stack) {
        int count = melvoNo$getFilterCount();
        if (count == 0)
            return true;

        Item candidate = stack.getItem();
        for (int i = 0; i < count; i++) {
            // Identity compare: a registry item has one Item instance, so stack count and
            // components never affect a match.
            if (melvoNo$getFilter(i) == candidate)
                return true;
        }
        return false;
    }
}
