// Stand-in for Minecraft's key binding: the host queues presses, the mod drains them.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Registered key mappings by name. */
    public static final Map<String, KeyMapping> ALL = new HashMap<>();

    private final String name;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }

    public String getName() {
        return name;
    }

    /** A press of the keyboard key with this GLFW key code, queued on each mapping bound to it. */
    public static void click(int keyCode) {
        ALL.values().stream().filter(mapping -> mapping.keyCode == keyCode).forEach(mapping -> mapping.clickCount++);
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
