/*
 * Adds an ordered, duplicate-free list of up to MAX_FILTERS items to every hopper block entity and
 * checks that list at the start of three hopper transfer routines. Edits go through the add,
 * remove and clear methods, which mark the block entity changed. saveAdditional then writes a
 * count plus one indexed id string per entry, and loadAdditional rebuilds the list from those keys
 * or from a single older key. The static injections get the hopper or destination as a parameter,
 * so they act only when it implements FilteredInventory and its accepts check fails.
 */
package dev.melvono.mixin;

import dev.melvono.FilteredInventory;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stores a small ordered item filter and rejects items in every common hopper-transfer path.
 */
@Mixin(value = HopperBlockEntity.class, priority = 900)
public abstract class HopperBlockEntityMixin implements FilteredInventory {

    @Unique
    private static final String LEGACY_FILTER_NBT_KEY = "filtered_hopper:filter";
    @Unique
    private static final String FILTER_COUNT_NBT_KEY = "filtered_hopper:filter_count";
    @Unique
    private static final String FILTER_ENTRY_NBT_PREFIX = "filtered_hopper:filter_";

    /**
     * MAX_FILTERS also bounds the State codec in FilterPayloads, so the list always fits a packet.
     */
    @Unique
    private final Item[] melvoNo$filters = new Item[MAX_FILTERS];

    /**
     * Number of live entries. Slots at or past this index are kept null, and entries below it stay
     * in insertion order.
     */
    @Unique
    private int melvoNo$filterCount;

    @Override
    public int melvoNo$getFilterCount() {
        return this.melvoNo$filterCount;
    }

    /**
     * There is no check against the count: an index below MAX_FILTERS but at or past the count
     * returns null, and an index outside the array throws.
     */
    @Override
    public Item melvoNo$getFilter(int index) {
        return this.melvoNo$filters[index];
    }

    @Override
    public boolean melvoNo$addFilter(Item item) {
        // A null item or a full list is refused without marking the block changed. Callers read
        // the count afterwards to tell a full list from a duplicate.
        if (item == null || this.melvoNo$filterCount >= MAX_FILTERS) {
            return false;
        }

        // Items are compared by reference, so a duplicate means the same registered Item instance.
        for (int i = 0; i < this.melvoNo$filterCount; i++) {
            if (this.melvoNo$filters[i] == item) {
                return false;
            }
        }

        this.melvoNo$filters[this.melvoNo$filterCount++] = item;
        this.melvoNo$markChanged();
        return true;
    }

    @Override
    public boolean melvoNo$removeFilter(Item item) {
        for (int i = 0; i < this.melvoNo$filterCount; i++) {
            if (this.melvoNo$filters[i] == item) {
                // Later entries shift left to keep their order. For [A, B, C], removing B gives i
                // = 1 and moved = 1, so C is copied to index 1, the count drops to 2 and index 2
                // is nulled.
                int moved = this.melvoNo$filterCount - i - 1;
                if (moved > 0) {
                    System.arraycopy(this.melvoNo$filters, i + 1, this.melvoNo$filters, i, moved);
                }
                this.melvoNo$filters[--this.melvoNo$filterCount] = null;
                this.melvoNo$markChanged();
                return true;
            }
        }

        return false;
    }

    @Override
    public void melvoNo$clearFilters() {
        // An empty list returns early, so no change is reported to the block entity.
        if (this.melvoNo$filterCount == 0) {
            return;
        }

        for (int i = 0; i < this.melvoNo$filterCount; i++) {
            this.melvoNo$filters[i] = null;
        }
        this.melvoNo$filterCount = 0;
        this.melvoNo$markChanged();
    }

    /**
     * The cast through Object reaches the target class at runtime, so setChanged runs on the real
     * block entity after each actual edit.
     */
    @Unique
    private void melvoNo$markChanged() {
        ((HopperBlockEntity) (Object) this).setChanged();
    }

    /**
     * Every slot gets the same filter verdict, so any placement that asks this method is refused
     * for items the filter does not accept.
     */
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return this.melvoNo$accepts(stack);
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void melvoNo$loadFilters(ValueInput input, CallbackInfo ci) {
        // The list is emptied first so a reload never keeps earlier entries. Loading adds entries
        // directly and does not mark the block changed.
        for (int i = 0; i < this.melvoNo$filterCount; i++) {
            this.melvoNo$filters[i] = null;
        }
        this.melvoNo$filterCount = 0;

        // A present count key selects the indexed format and returns before the older single key
        // is read.
        if (input.getInt(FILTER_COUNT_NBT_KEY).isPresent()) {
            // Capped at MAX_FILTERS; a negative stored count makes the loop run zero times.
            int storedCount = Math.min(input.getIntOr(FILTER_COUNT_NBT_KEY, 0), MAX_FILTERS);
            for (int i = 0; i < storedCount; i++) {
                this.melvoNo$addLoadedFilter(input.getStringOr(FILTER_ENTRY_NBT_PREFIX + i, ""));
            }
            return;
        }

        // Without a count key, only the older single-entry key is tried. Its value becomes a
        // filter only if it parses and names a registered item.
        this.melvoNo$addLoadedFilter(input.getStringOr(LEGACY_FILTER_NBT_KEY, ""));
    }

    @Unique
    private void melvoNo$addLoadedFilter(String raw) {
        // Unparsable or unregistered ids are skipped silently, as are duplicates and anything past
        // MAX_FILTERS. A stored count of 3 with one unknown id therefore loads 2 filters in their
        // saved order.
        final Identifier id = Identifier.tryParse(raw);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            return;
        }

        final Item item = BuiltInRegistries.ITEM.getValue(id);
        for (int i = 0; i < this.melvoNo$filterCount; i++) {
            if (this.melvoNo$filters[i] == item) {
                return;
            }
        }
        if (this.melvoNo$filterCount < MAX_FILTERS) {
            this.melvoNo$filters[this.melvoNo$filterCount++] = item;
        }
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void melvoNo$saveFilters(ValueOutput output, CallbackInfo ci) {
        // The count key is always written, even as 0, and the older key is dropped. A later load
        // therefore always takes the indexed path.
        output.discard(LEGACY_FILTER_NBT_KEY);
        output.putInt(FILTER_COUNT_NBT_KEY, this.melvoNo$filterCount);
        for (int i = 0; i < this.melvoNo$filterCount; i++) {
            // Each entry is stored as its registry id string under the prefix plus its index,
            // which is what loadFilters reads back.
            output.putString(
                FILTER_ENTRY_NBT_PREFIX + i,
                BuiltInRegistries.ITEM.getKey(this.melvoNo$filters[i]).toString()
            );
        }
    }

    @Inject(method = "tryTakeInItemFromSlot", at = @At("HEAD"), cancellable = true)
    private static void melvoNo$rejectInventoryExtraction(
        Hopper hopper,
        Container source,
        int slot,
        Direction side,
        CallbackInfoReturnable<Boolean> cir
    ) {
        // A Hopper that is not a filtered block entity fails the instanceof test and runs
        // unchanged. For a rejected item, returning false reports that nothing was taken from that
        // slot.
        if (hopper instanceof FilteredInventory filtered && !filtered.melvoNo$accepts(source.getItem(slot))) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
        method = "addItem(Lnet/minecraft/world/Container;Lnet/minecraft/world/entity/item/ItemEntity;)Z",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void melvoNo$rejectItemEntity(
        Container destination,
        ItemEntity entity,
        CallbackInfoReturnable<Boolean> cir
    ) {
        // A rejected item entity is left in the world, and false tells the caller nothing was
        // picked up.
        if (destination instanceof FilteredInventory filtered && !filtered.melvoNo$accepts(entity.getItem())) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
        method = "addItem(Lnet/minecraft/world/Container;Lnet/minecraft/world/Container;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/core/Direction;)Lnet/minecraft/world/item/ItemStack;",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void melvoNo$rejectTransfer(
        Container source,
        Container destination,
        ItemStack stack,
        Direction side,
        CallbackInfoReturnable<ItemStack> cir
    ) {
        // Returning the whole stack as the result marks none of it as inserted, so the source
        // keeps the items.
        if (destination instanceof FilteredInventory filtered && !filtered.melvoNo$accepts(stack)) {
            cir.setReturnValue(stack);
        }
    }
}
