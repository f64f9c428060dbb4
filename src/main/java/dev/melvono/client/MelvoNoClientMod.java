/*
 * Sets up the client side of the filtered hopper. It routes State packets into
 * FilterOverlayRenderer, starts its crosshair tracking, registers the theme reload listener and an
 * optional built-in dark theme pack, and binds a key. At the end of each client tick, handleKey
 * turns presses of that key into a fresh Query and an open FilterConfigScreen for the targeted
 * hopper.
 */
package dev.melvono.client;

import dev.melvono.network.FilterPayloads;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

public final class MelvoNoClientMod implements ClientModInitializer {
    private static KeyMapping openConfigKey;

    @Override
    public void onInitializeClient() {
        // Every State packet lands in the one cache that both the crosshair tracking and the open
        // screen read.
        ClientPlayNetworking.registerGlobalReceiver(FilterPayloads.State.TYPE,
                (payload, context) -> FilterOverlayRenderer.receive(payload));
        FilterOverlayRenderer.register();

        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).registerReloadListener(new FilterHopperTheme());

        // The dark pack ships inside the mod and, with NORMAL activation, stays off until the
        // player enables it.
        FabricLoader.getInstance().getModContainer("filtered_hopper").ifPresent(
                container -> ResourceManagerHelper.registerBuiltinResourcePack(
                        Identifier.fromNamespaceAndPath("filtered_hopper", "dark"),
                        container, Component.literal("Filtered Hopper Dark Theme"), ResourcePackActivationType.NORMAL));

        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath("filtered_hopper", "controls"));
        // Defaults to H (GLFW key code 72), which vanilla leaves unbound.
        openConfigKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.filtered_hopper.open_config", 72, category));

        ClientTickEvents.END_CLIENT_TICK.register(MelvoNoClientMod::handleKey);
    }

    private static void handleKey(Minecraft client) {
        // Drains every queued press. A press that is not aimed at a hopper, or that comes with no
        // player, is dropped without opening anything.
        while (openConfigKey.consumeClick()) {
            BlockPos target = FilterOverlayRenderer.currentTarget(client);
            if (target == null || client.player == null)
                continue;

            // Editing needs a server that accepts the filter edit packet.
            if (!ClientPlayNetworking.canSend(FilterPayloads.EditFilters.TYPE)) {
                client.player.sendSystemMessage(
                        Component.literal("Filtered Hopper configuration is not supported by this server"));
                continue;
            }

            // Ask for a fresh state; the screen picks it up once it arrives.
            ClientPlayNetworking.send(new FilterPayloads.Query(target));
            // filtersAt gives null when nothing is cached for this hopper; the screen treats that
            // as an empty list until the reply to this Query arrives.
            client.setScreenAndShow(new FilterConfigScreen(target, FilterOverlayRenderer.filtersAt(target)));
        }
    }
}
