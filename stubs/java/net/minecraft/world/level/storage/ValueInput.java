// Stand-in for Minecraft's saved-data reader, backed by a plain map.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(Map<String, Object> values) {
        this.values = values;
    }

    public Optional<Integer> getInt(String key) {
        // Only an Integer counts; Minecraft's reader also converts other stored numbers.
        return values.get(key) instanceof Integer value ? Optional.of(value) : Optional.empty();
    }

    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    public String getStringOr(String key, String fallback) {
        return values.get(key) instanceof String value ? value : fallback;
    }
}
