/*
 * Tests the filter methods added to HopperBlockEntity through the FilteredInventory view that
 * TestWorld casts the hopper to, calling the hopper's static and instance methods directly rather
 * than through the network. It first confirms that both entrypoints registered their receivers and
 * key. It then checks that an empty list lets everything in and that a filter blocks other items
 * on pulls, pickups, pushes and canPlaceItem. Finally it covers how the list stays capped and
 * packed, and how saving and loading replace it.
 */
package dev.melvono;

import static dev.melvono.TestWorld.ids;
import static dev.melvono.TestWorld.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvono.network.FilterPayloads;

import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class HopperFilterTest {
    private final TestWorld world = new TestWorld(2, true);
    private final HopperBlockEntity hopper = world.hopper;
    /**
     * Sits above the hopper; only the second test places it in the level, and the others pass it
     * straight to the static methods.
     */
    private final ChestBlockEntity chest = new ChestBlockEntity(TestWorld.POS.above());

    @Test
    void theLoaderRanBothEntrypoints() {
        assertTrue(ServerPlayNetworking.RECEIVERS.containsKey(FilterPayloads.EditFilters.TYPE));
        assertTrue(ClientPlayNetworking.RECEIVERS.containsKey(FilterPayloads.State.TYPE));
        assertTrue(KeyMapping.ALL.containsKey("key.filtered_hopper.open_config"));
    }

    @Test
    void withoutFiltersTheHopperTakesEverything() {
        world.level.setBlockEntity(chest);
        chest.setItem(0, new ItemStack(item("stone")));
        chest.setItem(1, new ItemStack(item("dirt")));
        // After two ticks the hopper holds one of each item, in the chest's slot order.
        world.level.tick();
        world.level.tick();
        assertEquals("[1 minecraft:stone, 1 minecraft:dirt]", hopper.toString());
    }

    @Test
    void aFilterRejectsOtherItemsOnEveryPath() {
        world.add("stone");
        chest.setItem(0, new ItemStack(item("dirt")));
        chest.setItem(1, new ItemStack(item("stone")));
        // A pull from a container takes only matching items: dirt in slot 0 is refused and stone
        // in slot 1 is taken.
        assertFalse(HopperBlockEntity.tryTakeInItemFromSlot(hopper, chest, 0, Direction.DOWN));
        assertTrue(HopperBlockEntity.tryTakeInItemFromSlot(hopper, chest, 1, Direction.DOWN));

        ItemEntity dirt = new ItemEntity(TestWorld.POS.above(), new ItemStack(item("dirt"), 2));
        // A refused item entity is left whole, still a stack of 2.
        assertFalse(HopperBlockEntity.addItem(hopper, dirt));
        assertEquals(2, dirt.getItem().getCount());
        assertTrue(HopperBlockEntity.addItem(hopper, new ItemEntity(TestWorld.POS, new ItemStack(item("stone")))));

        ItemStack pushed = new ItemStack(item("dirt"));
        // A refused push returns the very same stack object, while an accepted stone push returns
        // an empty stack.
        assertSame(pushed, HopperBlockEntity.addItem(chest, hopper, pushed, Direction.UP));
        assertTrue(HopperBlockEntity.addItem(chest, hopper, new ItemStack(item("stone")), Direction.UP).isEmpty());

        assertFalse(hopper.canPlaceItem(4, new ItemStack(item("dirt"))));
        // The chest keeps only its dirt, and the hopper holds three stones: one pulled, one picked
        // up and one pushed.
        assertEquals("[1 minecraft:dirt]", chest.toString());
        assertEquals("[3 minecraft:stone]", hopper.toString());
    }

    @Test
    void addRemoveAndClearKeepTheListPacked() {
        // Nine filters reach the cap, so a duplicate and a tenth item are both refused.
        world.add("stone", "dirt", "sand", "gravel", "coal", "diamond", "emerald", "quartz", "stick");
        assertFalse(world.filters.melvoNo$addFilter(item("stone")));
        assertFalse(world.filters.melvoNo$addFilter(item("bone")));
        // Dirt is removed only once, and the later entries move up with no gap.
        assertTrue(world.filters.melvoNo$removeFilter(item("dirt")));
        assertFalse(world.filters.melvoNo$removeFilter(item("dirt")));
        assertEquals(ids("stone", "sand", "gravel", "coal", "diamond", "emerald", "quartz", "stick"), world.ids());

        world.filters.melvoNo$clearFilters();
        assertEquals(ids(), world.ids());
        // An empty list accepts anything again.
        assertTrue(world.filters.melvoNo$accepts(new ItemStack(item("dirt"))));
    }

    @Test
    void aReloadReplacesTheListWithTheSavedOne() {
        world.add("sand", "coal");
        ValueOutput saved = new ValueOutput();
        // This single legacy key for dirt sits beside what saveAdditional writes below.
        saved.putString("filtered_hopper:filter", "minecraft:dirt");
        hopper.saveAdditional(saved);

        TestWorld loaded = new TestWorld(2, true);
        loaded.add("stick");
        loaded.hopper.loadAdditional(new ValueInput(saved.values));
        // Loading gives sand and coal, not dirt: the saved list wins over the legacy key and
        // replaces the stick already there.
        assertEquals(ids("sand", "coal"), loaded.ids());
    }

    @Test
    void loadingReadsTheLegacyKeySkipsBadEntriesAndCapsTheCount() {
        // The legacy key alone loads as a one-item list.
        hopper.loadAdditional(new ValueInput(Map.of("filtered_hopper:filter", "minecraft:gravel")));
        assertEquals(ids("gravel"), world.ids());

        ValueOutput saved = new ValueOutput();
        // The count claims 12 entries, each read from filter_<i>.
        saved.putInt("filtered_hopper:filter_count", 12);
        String[] entries = {"stone", "Not An Id!", "minecraft:unknown", "minecraft:stone", "dirt", "sand",
            "coal", "bone", "egg", "stick", "apple", "bread"};
        for (int i = 0; i < entries.length; i++) {
            saved.putString("filtered_hopper:filter_" + i, entries[i]);
        }
        // Only indexes 0 to 8 are read, nine slots in all. In them, "stone" maps to
        // minecraft:stone, the unparseable and unknown ids are skipped, and the second stone is a
        // duplicate, leaving six. Stick, apple and bread are never read, and the earlier gravel is
        // gone.
        hopper.loadAdditional(new ValueInput(saved.values));
        assertEquals(ids("stone", "dirt", "sand", "coal", "bone", "egg"), world.ids());
    }
}
