// Stand-in for Minecraft's key binding: the host queues presses, the mod drains them.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Registered key mappings by name. */
    public static final Map<String, KeyMapping> ALL = new HashMap<>();

    private final String name;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }

    public String getName() {
        return name;
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
