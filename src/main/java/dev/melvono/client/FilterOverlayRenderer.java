package dev.melvono.client;

import dev.melvono.network.FilterPayloads;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Client-side store for the targeted hopper's filter, filled by {@link FilterPayloads.State} and
 * judged stale the moment the crosshair moves to another block (then re-queried).
 */
public final class FilterOverlayRenderer {
    private FilterOverlayRenderer() {
    }

    /**
     * requestedPos is the last hopper queried; statePos and filterIds hold the last answer
     * received.
     */
    private static BlockPos requestedPos;
    private static BlockPos statePos;
    private static List<String> filterIds;

    /** Checks the crosshair target at the end of every client tick. */
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(FilterOverlayRenderer::tick);
    }

    public static void receive(FilterPayloads.State payload) {
        // Every answer overwrites the cache, even one for a position no longer targeted.
        statePos = payload.pos().immutable();
        filterIds = List.copyOf(payload.filterIds());
    }

    public static List<String> filtersAt(BlockPos pos) {
        // Null for any other position, and before an answer has arrived.
        return statePos != null && statePos.equals(pos) ? filterIds : null;
    }

    private static void tick(Minecraft client) {
        if (client.gui.screen() instanceof FilterConfigScreen)
            return; // the open editor keeps its hopper's state; don't clear or re-query it.

        BlockPos target = currentTarget(client);
        if (target == null) {
            // Not looking at a hopper ⇒ forget the cached filters.
            requestedPos = null;
            clearState();
            return;
        }

        // A query goes out once per target change, not every tick.
        if (!target.equals(requestedPos)) {
            requestedPos = target.immutable();
            clearState(); // hide the previous hopper's filters until the new answer lands.

            // Queries are gated on server support: a vanilla server must never receive a packet
            // it didn't declare, whatever the crosshair does.
            if (ClientPlayNetworking.canSend(FilterPayloads.Query.TYPE))
                ClientPlayNetworking.send(new FilterPayloads.Query(requestedPos));
        }
    }

    private static void clearState() {
        statePos = null;
        filterIds = null;
    }

    public static BlockPos currentTarget(Minecraft client) {
        if (client.level == null || !(client.hitResult instanceof BlockHitResult hit))
            return null;

        BlockPos pos = hit.getBlockPos();
        // Only blocks whose loaded block entity is a hopper count.
        return client.level.getBlockEntity(pos) instanceof HopperBlockEntity ? pos : null;
    }
}
