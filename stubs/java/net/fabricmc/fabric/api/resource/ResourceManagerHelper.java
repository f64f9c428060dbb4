// Stand-in for Fabric API's resource helper: reload listeners and built-in packs.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;

public final class ResourceManagerHelper {
    private static final Map<PackType, ResourceManagerHelper> HELPERS = new EnumMap<>(PackType.class);
    /** Each built-in pack reads resourcepacks/<path> from its mod's resources; all start off. */
    public static final Map<String, Function<String, Resource>> BUILTIN_PACKS = new LinkedHashMap<>();

    public final List<SimpleSynchronousResourceReloadListener> listeners = new ArrayList<>();

    public static ResourceManagerHelper get(PackType type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    public void registerReloadListener(SimpleSynchronousResourceReloadListener listener) {
        listeners.add(listener);
    }

    public static boolean registerBuiltinResourcePack(Identifier id, ModContainer container,
                                                      Component displayName, ResourcePackActivationType activation) {
        String root = "resourcepacks/" + id.path() + "/";
        // Container, displayName and activation are ignored, and files are read from the class
        // path, unlike Fabric API, which reads the pack from the given mod container.
        return BUILTIN_PACKS.putIfAbsent(id.toString(), path -> Resource.onClassPath(root + path)) == null;
    }
}
