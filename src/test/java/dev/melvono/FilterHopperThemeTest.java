/*
 * Checks that a resource reload sets FilterHopperTheme's five static colours from theme.json
 * files. Packs go into a temp folder and are enabled one after another, so every earlier pack
 * stays active under each new one. Each assertion shows which pack supplied each field, with
 * defaults where no pack gives a usable value.
 */
package dev.melvono;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.melvono.client.FilterHopperTheme;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilterHopperThemeTest {
    private final Minecraft client = Minecraft.getInstance();

    /**
     * The assertions after each call read the colours with no explicit reload, so enabling the
     * pack must itself trigger one.
     */
    private void enableFolderPack(Path root, String name, String theme) throws IOException {
        Path file = root.resolve(name + "/assets/filtered_hopper/theme.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, theme);
        client.addFolderPack(name, root.resolve(name));
        client.enablePack("file/" + name);
    }

    private static void assertColours(int panel, int light, int dark, int slot, int search) {
        assertEquals(panel, FilterHopperTheme.panelColor);
        assertEquals(light, FilterHopperTheme.bevelLight);
        assertEquals(dark, FilterHopperTheme.bevelDark);
        assertEquals(slot, FilterHopperTheme.slotFill);
        assertEquals(search, FilterHopperTheme.searchFill);
    }

    @Test
    void reloadsTakeTheColoursOfTheTopPack(@TempDir Path packs) throws IOException {
        client.reloadResourcePacks();
        assertColours(0xFFC6C6C6, 0xFFFFFFFF, 0xFF555555, 0xFF8B8B8B, 0xFF8B8B8B);

        // "#102030" gains an opaque alpha byte and becomes 0xFF102030; the four keys this pack
        // leaves out keep their defaults.
        enableFolderPack(packs, "partial", "{\"slot_fill\": \"#102030\"}");
        assertColours(0xFFC6C6C6, 0xFFFFFFFF, 0xFF555555, 0xFF102030, 0xFF8B8B8B);

        // With bevel_light unparseable, panel_color still applies but bevel_dark does not, and
        // slot_fill stays as the partial pack set it.
        enableFolderPack(packs, "malformed", "{\"panel_color\": \"#010203\", \"bevel_light\": \"#zz\", \"bevel_dark\": \"#040506\"}");
        assertColours(0xFF010203, 0xFFFFFFFF, 0xFF555555, 0xFF102030, 0xFF8B8B8B);

        // The built-in dark pack, enabled last, sets all five.
        client.enablePack("filtered_hopper:dark");
        assertColours(0xFF2B2B2B, 0xFF4A4A4A, 0xFF121212, 0xFF1E1E1E, 0xFF1A1A1A);
    }
}
