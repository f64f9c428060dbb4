/*
 * Lets the player edit one hopper's item filter through a panel that shows the current filters in
 * a row of nine cells above a searchable, scrollable grid of every registered item. init lays out
 * all positions from the screen size, and the search box narrows the grid through
 * updateFilteredItems. Each frame, extractRenderState first adopts any newer filter list that
 * FilterOverlayRenderer holds for this hopper, then draws the panel. Right-clicks send add or
 * remove edits to the server instead of changing the list locally, so the shown filters change
 * only once the server answers. The item list is built once and shared by every instance through a
 * static cache.
 */
package dev.melvono.client;

import dev.melvono.network.FilterPayloads;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Opened client-side when the configured keybind is pressed while looking at a hopper. */
public final class FilterConfigScreen extends Screen {
    /** One registry item with its stack, id and lowercase search text, precomputed once so none
     *  of it runs per frame. */
    private record Entry(Item item, ItemStack stack, String id, String searchName) {
    }

    private static final Component TITLE = Component.literal("Filtered Hopper");

    private static final int PANEL_WIDTH = 176;
    private static final int HEADER_HEIGHT = 17;
    private static final int CELL = 18; // 16px item slot + 2px gap.
    private static final int GRID_COLUMNS = 9;
    private static final int GRID_VISIBLE_ROWS = 5;
    private static final int MAX_FILTERS = 9;

    /**
     * Shared by every instance of the screen; it stays null until the first allItems call fills it
     * with an unmodifiable sorted list.
     */
    private static List<Entry> ALL_ITEMS;

    private final BlockPos hopperPos;
    /**
     * Never edited here: it starts as the list given to the constructor and is replaced only by
     * the server's list in extractRenderState. Its order decides which filter cell each id appears
     * in and which id a right-click removes.
     */
    private List<String> currentFilterIds;

    private EditBox searchBox;
    /**
     * Either the full shared cache or a fresh list of matches; it stays empty until init runs the
     * first update.
     */
    private List<Entry> filteredItems = List.of();
    /**
     * Index of the list row shown at the top of the grid; each visible row shows GRID_COLUMNS
     * consecutive entries of filteredItems.
     */
    private int scrollRow;

    /**
     * Screen coordinates derived in init from the screen size and recomputed whenever init runs
     * again; both drawing and hit-testing read them, so they must agree with each other.
     */
    private int panelX;
    private int panelY;
    private int panelHeight;
    private int filterRowY;
    private int hintY;
    private int searchRowY;
    private int gridX;
    private int gridY;
    private int gridWidth;
    private int gridHeight; // fixed viewport; content scrolls inside it.
    private int statusY;

    public FilterConfigScreen(BlockPos hopperPos, List<String> initialFilters) {
        super(TITLE);
        this.hopperPos = hopperPos.immutable();
        // A null initial list, as filtersAt gives when nothing is cached for this position,
        // becomes an empty list so size, get and contains need no null checks.
        this.currentFilterIds = initialFilters != null ? List.copyOf(initialFilters) : List.of();
    }

    /** All items except air, built and sorted by display name lazily on first use — never per frame. */
    private static List<Entry> allItems() {
        if (ALL_ITEMS == null) {
            List<Entry> entries = new ArrayList<>();
            for (Item item : BuiltInRegistries.ITEM) {
                if (item == Items.AIR)
                    continue;

                ItemStack stack = new ItemStack(item);
                // The search text joins the lowercased display name and the lowercased id with a
                // space, so a query can match either the name or any part of the namespaced id.
                String id = BuiltInRegistries.ITEM.getKey(item).toString();
                String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
                entries.add(new Entry(item, stack, id, name + " " + id.toLowerCase(Locale.ROOT)));
            }
            // Sorted by display name ignoring case, so the grid reads alphabetically rather than
            // in registry order.
            entries.sort((a, b) -> a.stack.getHoverName().getString()
                    .compareToIgnoreCase(b.stack.getHoverName().getString()));
            ALL_ITEMS = List.copyOf(entries);
        }
        return ALL_ITEMS;
    }

    @Override
    protected void init() {
        // Heights of the stacked bands. With the 90px grid they sum to 170, so panelHeight is 17 +
        // 170 + 8 = 195, and the panel is centred by subtracting half of 176 and half of 195 from
        // the screen centre.
        int filterRowHeight = 18;
        int hintHeight = 10;
        int searchRowHeight = 18;
        int statusHeight = 14;
        int footerHeight = 20;

        int contentHeight = filterRowHeight + hintHeight + searchRowHeight + GRID_VISIBLE_ROWS * CELL + statusHeight + footerHeight;
        panelHeight = HEADER_HEIGHT + contentHeight + 8; // bottom padding=8px
        panelX = (this.width / 2) - (PANEL_WIDTH / 2);
        panelY = (this.height / 2) - (panelHeight / 2);

        filterRowY = panelY + HEADER_HEIGHT;
        // The hint line sits one pixel below the 18px filter row.
        hintY = filterRowY + CELL + 1;
        searchRowY = hintY + hintHeight;
        gridX = panelX + 8;
        // The grid starts one CELL below the search row. gridWidth is 9 * 18 = 162, which leaves
        // the grid 8px from the panel's left edge and 6px from its right edge.
        gridY = searchRowY + CELL;
        gridWidth = GRID_COLUMNS * CELL;
        gridHeight = GRID_VISIBLE_ROWS * CELL;

        int searchBoxHeight = 14;
        int searchBoxX = gridX + 1;
        // Centres the 14px box in the 18px band, which puts it at searchRowY + 2.
        int searchBoxY = searchRowY + (CELL - searchBoxHeight) / 2;
        // The recessed well is the bordered "box"; the bare EditBox keeps the side padding inside it.
        searchBox = new EditBox(font, searchBoxX, searchBoxY, gridWidth - 2, searchBoxHeight, Component.literal("Search"));
        searchBox.setMaxLength(64);
        searchBox.setBordered(false);
        searchBox.setTextColor(0);
        // Scroll is reset before re-filtering so an offset from a longer list cannot leave the
        // grid starting past the end of a shorter one.
        searchBox.setResponder(query -> {
            scrollRow = 0;
            updateFilteredItems(query);
        });
        addRenderableWidget(searchBox);
        setInitialFocus(searchBox);

        // Centres the status line in its 14px band below the grid; the no-match message is drawn
        // at statusY.
        statusY = gridY + gridHeight + (statusHeight - this.font.lineHeight) / 2;
        int buttonY = statusY + statusHeight; // both footer buttons on one row under the status line.
        // Two buttons of (176 - 20) / 2 = 78px fit between the 8px side margins with a 4px gap.
        // The second button starts at panelX + 90 and ends at panelX + 168.
        int buttonWidth = (PANEL_WIDTH - 8 - 8 - 4) / 2;
        // Clear carries an empty id.
        addRenderableWidget(Button.builder(Component.literal("Clear all"), b -> sendEdit(FilterPayloads.EditFilters.CLEAR_ALL, ""))
                .bounds(panelX + 8, buttonY, buttonWidth, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(panelX + 8 + buttonWidth + 4, buttonY, buttonWidth, 20).build());

        // Fills the grid with every item before the first frame, since filteredItems starts empty.
        updateFilteredItems("");
    }

    /**
     * Matching is a plain substring test on the precomputed lowercase search text. A query that is
     * blank after trimming shows the whole shared list rather than a copy of it.
     */
    private void updateFilteredItems(String query) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            filteredItems = allItems();
            return;
        }

        List<Entry> matches = new ArrayList<>();
        for (Entry entry : allItems()) {
            if (entry.searchName.contains(needle))
                matches.add(entry);
        }

        filteredItems = matches;
    }

    /** Server applies edits authoritatively; {@link FilterPayloads.State} comes back with the
     *  fresh list and {@link #extractRenderState} picks it up through {@link FilterOverlayRenderer#filtersAt}. */
    private void sendEdit(int action, String itemId) {
        ClientPlayNetworking.send(new FilterPayloads.EditFilters(hopperPos, action, itemId));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // filtersAt returns null while no State is cached for this hopper, and the shown list is
        // then kept as it is. A different list from the server replaces it, which is how edits
        // sent through sendEdit become visible.
        List<String> serverFilters = FilterOverlayRenderer.filtersAt(hopperPos);
        if (serverFilters != null && !Objects.equals(serverFilters, currentFilterIds))
            currentFilterIds = serverFilters;

        graphics.fill(0, 0, this.width, this.height, 0x60000000);

        // Raised bevel frame drawn 2px outside the panel, then the panel fill — classic 3D chrome.
        int bx0 = panelX - 2;
        int by0 = panelY - 2;
        int bx1 = panelX + PANEL_WIDTH + 2;
        int by1 = panelY + panelHeight + 2;
        graphics.fill(bx0, by0, bx1, by0 + 2, FilterHopperTheme.bevelLight);     // top
        graphics.fill(bx0, by0, bx0 + 2, by1, FilterHopperTheme.bevelLight);     // left
        graphics.fill(bx0, by1 - 2, bx1, by1, FilterHopperTheme.bevelDark);      // bottom
        graphics.fill(bx1 - 2, by0, bx1, by1, FilterHopperTheme.bevelDark);      // right
        graphics.fill(bx1 - 2, by0, bx1, by0 + 2, FilterHopperTheme.panelColor);       // top-right inner join
        graphics.fill(bx0, by1 - 2, bx0 + 2, by1, FilterHopperTheme.panelColor);       // bottom-left inner join
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, FilterHopperTheme.panelColor);
        // The four translucent 1px dots darken the outer corners of the bevel frame.
        graphics.fill(bx0, by0, bx0 + 1, by0 + 1, 0x60000000);
        graphics.fill(bx1 - 1, by0, bx1, by0 + 1, 0x60000000);
        graphics.fill(bx0, by1 - 1, bx0 + 1, by1, 0x60000000);
        graphics.fill(bx1 - 1, by1 - 1, bx1, by1, 0x60000000);

        // Filter row: 9 always-shown recessed cells.
        for (int i = 0; i < MAX_FILTERS; i++)
            drawSlotCell(graphics, panelX + 8 + i * CELL, filterRowY);

        // Item grid: 9x5 cells, fixed height; only the contents scroll (clipped by enableScissor).
        for (int row = 0; row < GRID_VISIBLE_ROWS; row++) {
            for (int col = 0; col < GRID_COLUMNS; col++)
                drawSlotCell(graphics, gridX + col * CELL, gridY + row * CELL);
        }

        // Recessed search box, inset 1px inside the grid's width.
        int sx = searchBox.getX();
        int sy = searchBox.getY();
        int sw = searchBox.getWidth();
        int sh = searchBox.getHeight();
        int sbx0 = sx - 1;
        int sby0 = sy - 1;
        int sbx1 = sx + sw + 1;
        int sby1 = sy + sh + 1;
        graphics.fill(sbx0, sby0, sbx1, sby0 + 1, FilterHopperTheme.bevelDark);   // inset top
        graphics.fill(sbx0, sby0, sbx0 + 1, sby1, FilterHopperTheme.bevelDark);   // inset left
        graphics.fill(sbx0, sby1 - 1, sbx1, sby1, FilterHopperTheme.bevelLight);  // inset bottom
        graphics.fill(sbx1 - 1, sby0, sbx1, sby1, FilterHopperTheme.bevelLight);  // inset right
        graphics.fill(sbx1 - 1, sby0, sbx1, sby0 + 1, FilterHopperTheme.slotFill);       // top-right inner join
        graphics.fill(sbx0, sby1 - 1, sbx0 + 1, sby1, FilterHopperTheme.slotFill);       // bottom-left inner join
        graphics.fill(sx, sy, sx + sw, sy + sh, FilterHopperTheme.searchFill);

        // Widgets, including the search box and both buttons, draw here. That puts them after the
        // panel and cells so they sit on top, and before the labels and items drawn next.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        String filterHeader = "Filters (" + currentFilterIds.size() + "/" + MAX_FILTERS + ")";
        graphics.text(this.font, filterHeader, panelX + 8, panelY + 5, 0xFF404040, false);
        graphics.text(this.font, "Click to remove", panelX + 8, hintY, 0xFF808080, false);

        String query = searchBox.getValue();
        // An empty, unfocused box shows a grey "Search" placeholder. Once the box is focused, the
        // typed text is shown in white, even when it is empty.
        String display = query.isEmpty() && !searchBox.isFocused() ? "Search" : query;
        int queryColor = query.isEmpty() && !searchBox.isFocused() ? 0xFFA0A0A0 : 0xFFFFFFFF;
        graphics.text(this.font, display, sx + 3, sy + (sh - this.font.lineHeight) / 2 + 1, queryColor, true);
        if (searchBox.isFocused()) {
            // The cursor is always drawn at the end of the text, at the text's pixel width from
            // the 3px inset.
            int cursorX = sx + 3 + this.font.width(query);
            graphics.fill(cursorX, sy + 2, cursorX + 1, sy + sh - 2, 0xFFFFFFFF);
        }

        int filterRowX = panelX + 8;
        Entry hoveredFilter = null;
        // Cells past the current list size stay empty. An id that is missing from the item list is
        // skipped, which leaves its cell empty while later filters keep their own cells.
        for (int i = 0; i < MAX_FILTERS; i++) {
            int slotX = filterRowX + i * CELL;
            if (i >= currentFilterIds.size())
                continue;

            Entry entry = findById(currentFilterIds.get(i));
            if (entry == null)
                continue;

            // Hit tests use the 16x16 item area inset 1px inside the 18px cell; a hovered filter
            // gets a red tint and becomes the tooltip candidate.
            if (isInside(mouseX, mouseY, slotX + 1, filterRowY + 1, 16, 16)) {
                graphics.fill(slotX + 1, filterRowY + 1, slotX + 17, filterRowY + 17, 0x80FF4040);
                hoveredFilter = entry;
            }
            graphics.item(entry.stack, slotX + 1, filterRowY + 1);
        }

        // The scissor clips all drawing to the 162x90 grid viewport.
        graphics.enableScissor(gridX, gridY, gridX + gridWidth, gridY + gridHeight);
        Entry hovered = null;
        for (int row = 0; row < GRID_VISIBLE_ROWS + 1; row++) {
            // Each drawn row maps to list row row + scrollRow. For example, with scrollRow 2 the
            // cell at row 0, column 3 shows entry (0 + 2) * 9 + 3 = 21.
            int listRow = row + scrollRow;
            for (int col = 0; col < GRID_COLUMNS; col++) {
                int index = listRow * GRID_COLUMNS + col;
                if (index >= filteredItems.size())
                    continue;

                int slotX = gridX + col * CELL;
                int slotY = gridY + row * CELL;
                if (slotY >= gridY + gridHeight)
                    continue;

                Entry entry = filteredItems.get(index);
                boolean isFiltered = currentFilterIds.contains(entry.id);

                // A hover highlight takes precedence over the green tint that marks items already
                // in the filter.
                boolean hover = isInside(mouseX, mouseY, slotX + 1, slotY + 1, 16, 16);
                if (hover) {
                    graphics.fill(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0x80FFFFFF);
                    hovered = entry;
                } else if (isFiltered) {
                    graphics.fill(slotX + 1, slotY + 1, slotX + 17, slotY + 17, 0x8040A040);
                }
                graphics.item(entry.stack, slotX + 1, slotY + 1);
            }
        }

        graphics.disableScissor();

        // At most one tooltip is set per frame, and a hovered filter cell wins over a hovered grid
        // item. The no-match message appears only when nothing is hovered and the search matched
        // nothing.
        if (hoveredFilter != null) {
            graphics.setTooltipForNextFrame(this.font, hoveredFilter.stack, mouseX, mouseY);
        } else if (hovered != null) {
            graphics.setTooltipForNextFrame(this.font, hovered.stack, mouseX, mouseY);
        } else if (filteredItems.isEmpty()) {
            String msg = "No items match your search";
            int labelX = panelX + PANEL_WIDTH / 2 - this.font.width(msg) / 2;
            graphics.text(this.font, msg, labelX, statusY, 0xFF808080, false);
        }
    }

    /** A sunken 18x18 cell: dark top-left edges, light bottom-right, soft fill — neighbours butt
     *  together and their shared edges collapse into the recessed-grid look of vanilla slots. */
    private static void drawSlotCell(GuiGraphicsExtractor graphics, int x, int y) {
        int x1 = x + CELL;
        int y1 = y + CELL;
        graphics.fill(x, y, x1, y + 1, FilterHopperTheme.bevelDark);         // recessed top
        graphics.fill(x, y, x + 1, y1, FilterHopperTheme.bevelDark);         // recessed left
        graphics.fill(x, y1 - 1, x1, y1, FilterHopperTheme.bevelLight);      // recessed bottom
        graphics.fill(x1 - 1, y, x1, y1, FilterHopperTheme.bevelLight);      // recessed right
        graphics.fill(x1 - 1, y, x1, y + 1, FilterHopperTheme.slotFill);             // top-right inner join
        graphics.fill(x, y1 - 1, x + 1, y1, FilterHopperTheme.slotFill);             // bottom-left inner join
        // The interior is the 16x16 area from x + 1 to x + 17, which is exactly where items are
        // drawn at slotX + 1.
        graphics.fill(x + 1, y + 1, x1 - 1, y1 - 1, FilterHopperTheme.slotFill);     // fill
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int mouseX = (int) event.x();
        int mouseY = (int) event.y();

        // Only button 1, the right mouse button, edits filters; any other click goes straight to
        // the default handling.
        if (event.button() == 1) {
            // right-click an active filter slot to remove it.
            int filterRowX = panelX + 8;
            // Only cells that hold a filter are tested, so right-clicking an empty filter cell
            // falls through to the grid check.
            for (int i = 0; i < currentFilterIds.size(); i++) {
                int slotX = filterRowX + i * CELL;
                if (isInside(mouseX, mouseY, slotX + 1, filterRowY + 1, 16, 16)) {
                    // The edit is only sent; the cell empties once the server's new State arrives.
                    sendEdit(FilterPayloads.EditFilters.REMOVE_ITEM, currentFilterIds.get(i));
                    return true;
                }
            }

            // right-click an item in the grid to add it to the filter.
            if (isInside(mouseX, mouseY, gridX, gridY, gridWidth, gridHeight)) {
                // Unlike the hover test, the whole 18px cell counts here. For example, a click at
                // gridX + 40, gridY + 20 with scrollRow 0 gives col 2, row 1 and index 1 * 9 + 2 =
                // 11. Indices past the list end do nothing.
                int col = (mouseX - gridX) / CELL;
                int row = (mouseY - gridY) / CELL;
                int index = (row + scrollRow) * GRID_COLUMNS + col;
                if (col < GRID_COLUMNS && index >= 0 && index < filteredItems.size()) {
                    sendEdit(FilterPayloads.EditFilters.ADD_ITEM, filteredItems.get(index).id);
                    return true;
                }
            }
        }

        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (isInside((int) mouseX, (int) mouseY, gridX, gridY, gridWidth, gridHeight)) {
            // Rows are rounded up, so 50 matches make (50 + 8) / 9 = 6 rows and a maximum scroll
            // of 1; a list of five rows or fewer cannot scroll.
            int totalRows = (filteredItems.size() + GRID_COLUMNS - 1) / GRID_COLUMNS;
            int maxScroll = Math.max(0, totalRows - GRID_VISIBLE_ROWS);
            // Each wheel event moves exactly one row whatever its magnitude, upward for a positive
            // scrollY. The result is clamped to the range 0 to maxScroll.
            scrollRow = Math.max(0, Math.min(maxScroll, scrollRow - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Linear search over the shared list; it returns null when the id is not among the registered
     * items.
     */
    private Entry findById(String id) {
        for (Entry entry : allItems()) {
            if (entry.id.equals(id))
                return entry;
        }
        return null;
    }

    /**
     * Bounds are half-open: with x 10 and w 16, px values from 10 to 25 are inside.
     */
    private static boolean isInside(int px, int py, int x, int y, int w, int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
