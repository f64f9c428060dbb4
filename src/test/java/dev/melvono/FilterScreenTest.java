/*
 * Drives FilterConfigScreen through the stub client. The filter key is clicked and then a tick
 * lets the mod react. Typed characters fill the search, and mouse events at fixed pixel positions
 * in the 320x240 window hit grid cells, filter cells and buttons. The grid is read back by
 * rendering with the mouse over each cell and collecting tooltips. Each test starts from a
 * TestWorld whose client looks at the hopper, so the key has a target.
 */
package dev.melvono;

import static dev.melvono.TestWorld.ids;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvono.client.FilterConfigScreen;
import dev.melvono.client.FilterOverlayRenderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class FilterScreenTest {
    /** Where the screen lays out its first grid cell and first filter cell in the 320x240 window. */
    private static final int GRID_X = 89;
    private static final int GRID_Y = 96;
    private static final int FILTER_Y = 49;
    /** GLFW's key code for H, the filter key's default. */
    private static final int KEY_H = 72;

    /**
     * Not final, because some tests swap in a fresh world partway through to start again from a
     * clean client and hopper.
     */
    private TestWorld world = new TestWorld(2, true);

    /**
     * The tick after the click is what lets the client handler notice the key. The return value is
     * whatever screen is then showing, or null.
     */
    private Screen pressKey() {
        KeyMapping.click(KEY_H);
        world.client.tick();
        return world.client.gui.screen();
    }

    private Screen openAndType(String query) {
        Screen screen = pressKey();
        for (char character : query.toCharArray()) {
            screen.charTyped(character);
        }
        return screen;
    }

    /** The names shown in the grid's visible rows, read off the tooltips. */
    private List<String> grid() {
        List<String> names = new ArrayList<>();
        // The 45 cells are five rows of nine at an 18-pixel pitch; cell 10 is column 1, row 1, so
        // the mouse goes to (107, 114). Empty cells give no tooltip and are left out.
        for (int cell = 0; cell < 45; cell++) {
            String name = world.client.render(GRID_X + cell % 9 * 18, GRID_Y + cell / 9 * 18).tooltip;
            if (name != null) {
                names.add(name);
            }
        }
        return names;
    }

    @Test
    void lookingAtAHopperQueriesOncePerTarget() {
        world.add("sand");
        // The first tick while looking at the hopper queries once; coal is added before the second
        // tick, yet the cache still holds sand alone, so no second Query went out for the same
        // target.
        world.client.tick();
        world.add("coal");
        world.client.tick();
        assertEquals(ids("sand"), FilterOverlayRenderer.filtersAt(TestWorld.POS));

        // Looking away clears the cached state.
        world.client.hitResult = null;
        world.client.tick();
        assertNull(FilterOverlayRenderer.filtersAt(TestWorld.POS));

        world.client.hitResult = new BlockHitResult(TestWorld.POS);
        // Looking back counts as a new target and queries again. With the config screen open,
        // looking away afterwards keeps the fresh state holding both ids.
        world.client.tick();
        world.client.setScreenAndShow(new FilterConfigScreen(TestWorld.POS, null));
        world.client.hitResult = null;
        world.client.tick();
        assertEquals(ids("sand", "coal"), FilterOverlayRenderer.filtersAt(TestWorld.POS));
    }

    @Test
    void theKeyOpensTheScreenOnlyWhereItCan() {
        assertInstanceOf(FilterConfigScreen.class, pressKey());

        world = new TestWorld(2, true);
        // With nothing targeted, the key opens no screen.
        world.client.hitResult = null;
        assertNull(pressKey());

        // false gives a server without the mod: no screen opens, and the player gets a chat line
        // instead.
        world = new TestWorld(2, false);
        assertNull(pressKey());
        assertEquals(List.of("Filtered Hopper configuration is not supported by this server"), world.player.chat);
    }

    @Test
    void searchMatchesShownNamesAndIds() {
        openAndType("ingot");
        assertEquals(List.of("Copper Ingot", "Gold Ingot", "Iron Ingot", "Netherite Ingot"), grid());
        // A fresh world starts a new screen with an empty search; a full id narrows the grid to
        // Stone alone.
        world = new TestWorld(2, true);
        openAndType("minecraft:stone");
        assertEquals(List.of("Stone"), grid());
        openAndType("zzz");
        // render(0, 0) is used here only to collect the drawn text.
        assertTrue(world.client.render(0, 0).texts.contains("No items match your search"));
    }

    @Test
    void rightClicksAddAndRemoveAndTheButtonsClearAndClose() {
        Screen screen = openAndType("raw");
        // Button 1 is a right click. Clicking the second cell first and the first cell second
        // gives raw_gold then raw_copper, so the second cell holds raw gold.
        screen.mouseClicked(new MouseButtonEvent(GRID_X + 18, GRID_Y, 1), false);
        screen.mouseClicked(new MouseButtonEvent(GRID_X, GRID_Y, 1), false);
        assertEquals(ids("raw_gold", "raw_copper"), world.ids());
        assertTrue(world.client.render(0, 0).texts.contains("Filters (2/9)"));

        // Right-clicking the first filter cell removes raw_gold.
        screen.mouseClicked(new MouseButtonEvent(GRID_X, FILTER_Y, 1), false);
        assertEquals(ids("raw_copper"), world.ids());
        world.client.render(0, 0);
        // Only raw_copper remains, packed into the first filter cell, so a right click on the
        // second cell finds nothing to remove.
        screen.mouseClicked(new MouseButtonEvent(GRID_X + 18, FILTER_Y, 1), false);
        assertEquals(ids("raw_copper"), world.ids());

        // Left clicks at these two points hit the clear button and then the close button.
        screen.mouseClicked(new MouseButtonEvent(119, 203, 0), false);
        assertEquals(ids(), world.ids());
        screen.mouseClicked(new MouseButtonEvent(201, 203, 0), false);
        assertNull(world.client.gui.screen());
    }

    @Test
    void theWheelScrollsOneRowAndStopsAtTheEnd() {
        Screen screen = pressKey();
        List<String> top = grid();
        // A delta of -3 still moves exactly one row: the first nine names drop off and rows 2 to 5
        // move up.
        screen.mouseScrolled(GRID_X, GRID_Y, 0, -3);
        assertEquals(top.subList(9, 45), grid().subList(0, 36));
        // These ten steps run past the end. The view stops two rows below the top, so the list
        // spans seven rows of nine, and more than 36 names means the last row is not empty.
        for (int step = 0; step < 10; step++) {
            screen.mouseScrolled(GRID_X, GRID_Y, 0, -1);
        }
        List<String> bottom = grid();
        assertEquals(top.subList(18, 45), bottom.subList(0, 27));
        assertTrue(bottom.size() > 36);
    }
}
