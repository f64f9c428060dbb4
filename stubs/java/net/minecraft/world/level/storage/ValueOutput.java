// Stand-in for Minecraft's saved-data writer, backed by a plain map.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueOutput {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void discard(String key) {
        values.remove(key);
    }
}
