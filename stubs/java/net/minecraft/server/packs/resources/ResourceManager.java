// Stand-in for Minecraft's resource manager: packs layered bottom first, the last one holding a
// file wins.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public record ResourceManager(List<Function<String, Resource>> packs) {
    public Optional<Resource> getResource(Identifier id) {
        String path = "assets/" + id.namespace() + "/" + id.path();
        for (int i = packs.size() - 1; i >= 0; i--) {
            Resource resource = packs.get(i).apply(path);
            if (resource != null) {
                return Optional.of(resource);
            }
        }
        return Optional.empty();
    }
}
