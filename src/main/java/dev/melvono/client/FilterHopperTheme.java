package dev.melvono.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Bevel colors for the filter-config screen, pulled from {@code assets/filtered_hopper/theme.json}
 * with the defaults below as fallback. A widget recolor users can override via a resource pack.
 *
 * <pre>{@code
 * {
 *   "panel_color": "#C6C6C6",
 *   "bevel_light": "#FFFFFF",
 *   "bevel_dark":  "#555555",
 *   "slot_fill":   "#8B8B8B",
 *   "search_fill": "#8B8B8B"
 * }
 * }</pre>
 */
public final class FilterHopperTheme implements SimpleSynchronousResourceReloadListener {
    /**
     * Static and read on every frame. A reload that finds theme.json changes only the values whose
     * keys it finds; one that finds no theme.json puts every value back to its default.
     */
    public static int panelColor  = 0xFFC6C6C6; // panel background
    public static int bevelLight  = 0xFFFFFFFF; // raised-frame top/left
    public static int bevelDark   = 0xFF555555; // recessed top/left
    public static int slotFill    = 0xFF8B8B8B; // slot/search-box recess fill
    /**
     * Fills the search box interior.
     */
    public static int searchFill  = 0xFF8B8B8B;

    private static final Identifier THEME_PATH = Identifier.fromNamespaceAndPath("filtered_hopper", "theme.json");

    @Override
    public Identifier getFabricId() {
        return Identifier.fromNamespaceAndPath("filtered_hopper", "theme");
    }

    @Override
    public void onResourceManagerReload(ResourceManager manager) {
        // With no theme.json in any active pack (say the dark pack was just disabled), every
        // colour returns to its default.
        manager.getResource(THEME_PATH).ifPresentOrElse(resource -> {
            try (InputStream stream = resource.open();
                 InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                panelColor  = parseColor(json, "panel_color",  panelColor);
                bevelLight  = parseColor(json, "bevel_light",  bevelLight);
                bevelDark   = parseColor(json, "bevel_dark",   bevelDark);
                slotFill    = parseColor(json, "slot_fill",    slotFill);
                searchFill  = parseColor(json, "search_fill",  searchFill);
            } catch (IOException | RuntimeException e) {
                // Malformed theme.json ⇒ colors not yet read keep their current values.
            }
        }, () -> {
            panelColor  = 0xFFC6C6C6;
            bevelLight  = 0xFFFFFFFF;
            bevelDark   = 0xFF555555;
            slotFill    = 0xFF8B8B8B;
            searchFill  = 0xFF8B8B8B;
        });
    }

    /**
     * A missing key returns the fallback. A non-string or non-hex value throws, which ends parsing
     * for the remaining keys.
     */
    private static int parseColor(JsonObject json, String key, int fallback) {
        if (!json.has(key))
            return fallback;

        // "#C6C6C6" becomes "C6C6C6", then 0xFFC6C6C6. An 8-digit value above 7FFFFFFF overflows
        // parseInt and throws.
        String hex = json.get(key).getAsString().replace("#", "");
        // Always fully opaque — a "000000" must be black, not transparent.
        return 0xFF000000 | (Integer.parseInt(hex, 16) & 0xFFFFFF);
    }
}
