// Stand-in for Minecraft's registry: values by id and ids by value, in registration order.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> implements Iterable<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();

    public T register(Identifier id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public T getValue(Identifier id) {
        // An unknown id gives null here, whereas Minecraft's item registry is defaulted and gives
        // air.
        return byId.get(id);
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
