// Stand-in for Fabric Loader: every fabric.mod.json on the class path is a loaded mod.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final List<ModContainer> mods = new ArrayList<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject metadata = JsonParser.parseReader(reader).getAsJsonObject();
                    // Each fabric.mod.json found becomes a mod with no version, dependency or
                    // duplicate-id check. There are also no built-in minecraft or java entries,
                    // unlike Fabric Loader.
                    mods.add(new ModContainer(metadata.get("id").getAsString(), metadata));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public List<ModContainer> getAllMods() {
        return mods;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(mod -> mod.id().equals(id)).findFirst();
    }
}
