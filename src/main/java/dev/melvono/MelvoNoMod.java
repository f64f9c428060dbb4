/*
 * Fabric mod entry point that registers the shared networking handlers on startup, then logs a
 * debug message.
 */
package dev.melvono;

import dev.melvono.network.FilterNetworking;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MelvoNoMod implements ModInitializer {
    public static final String MOD_ID = "filtered_hopper";
    /**
     * Uses the mod id as the logger name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        FilterNetworking.registerCommon();
        LOGGER.debug("Filtered Hopper initialized");
    }
}
