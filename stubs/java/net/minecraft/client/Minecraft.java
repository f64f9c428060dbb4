// Stand-in for the Minecraft client: screen, crosshair, player, client tick and resource packs,
// joined to the integrated server in the same JVM.
package net.minecraft.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The window size in GUI pixels. */
    public final int width = 320;
    public final int height = 240;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public Level level;
    public HitResult hitResult;
    public ServerPlayer player;

    private final Map<String, Function<String, Resource>> folderPacks = new LinkedHashMap<>();
    private final Set<String> enabledPacks = new LinkedHashSet<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
        if (screen != null) {
            screen.init(width, height);
        }
    }

    public void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /** Joins as that player; each side declares the payloads it receives, none for a server without the mod. */
    public void connect(ServerPlayer serverPlayer, boolean serverHasMod) {
        player = serverPlayer;
        level = serverPlayer.level();
        serverPlayer.clientChannels.addAll(ClientPlayNetworking.RECEIVERS.keySet());
        if (serverHasMod) {
            serverPlayer.serverChannels.addAll(ServerPlayNetworking.RECEIVERS.keySet());
        }
    }

    public GuiGraphicsExtractor render(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
        graphics.fill(0, 0, width, height, 0xFF3C5A78);
        gui.screen().extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** A pack the player dropped in as a folder; it is off until enabled, as "file/" + name. */
    public void addFolderPack(String name, Path folder) {
        folderPacks.put("file/" + name, path -> {
            Path file = folder.resolve(path);
            return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
        });
    }

    /** Enables the pack on top of those already on, then reloads. */
    public void enablePack(String id) {
        enabledPacks.add(id);
        reloadResourcePacks();
    }

    public void reloadResourcePacks() {
        List<Function<String, Resource>> packs = new ArrayList<>();
        // The game's and every mod's own assets lie under the enabled packs.
        packs.add(Resource::onClassPath);
        for (String id : enabledPacks) {
            packs.add(folderPacks.containsKey(id) ? folderPacks.get(id) : ResourceManagerHelper.BUILTIN_PACKS.get(id));
        }
        ResourceManager manager = new ResourceManager(packs);
        for (SimpleSynchronousResourceReloadListener listener
            : ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).listeners) {
            listener.onResourceManagerReload(manager);
        }
    }
}
