/*
 * Registers the three filter payload types and the server handlers for the two that clients send.
 * Both handlers first find the hopper at the sent position within eight blocks of its centre. A
 * query just replies with the current list. An edit applies an add, remove or clear, reports the
 * outcome in chat and then replies with the updated list. Replies go only to clients that
 * registered the state payload.
 */
package dev.melvono.network;

import dev.melvono.FilteredInventory;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

/**
 * Server-side handling for client configuration packets.
 */
public final class FilterNetworking {

    /**
     * Eight blocks, squared so it can be compared with distanceToSqr without taking a square root.
     */
    private static final double MAX_CONFIGURATION_DISTANCE_SQUARED = 8.0 * 8.0;

    private FilterNetworking() {
    }

    public static void registerCommon() {
        // The two serverbound types are what the client sends (query and edit); the clientbound
        // type is the state reply.
        PayloadTypeRegistry.serverboundPlay().register(FilterPayloads.Query.TYPE, FilterPayloads.Query.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(FilterPayloads.EditFilters.TYPE, FilterPayloads.EditFilters.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(FilterPayloads.State.TYPE, FilterPayloads.State.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(FilterPayloads.Query.TYPE, (payload, context) -> {
            final ServerPlayer player = context.player();
            final HopperBlockEntity hopper = getReachableHopper(player, payload.pos());
            if (hopper != null) {
                sendStateIfSupported(player, hopper);
            }
        });

        ServerPlayNetworking.registerGlobalReceiver(FilterPayloads.EditFilters.TYPE, (payload, context) -> {
            final ServerPlayer player = context.player();
            final HopperBlockEntity hopper = getReachableHopper(player, payload.pos());
            if (hopper == null) {
                return;
            }

            // The cast relies on the mixin giving every HopperBlockEntity the FilteredInventory
            // methods.
            final FilteredInventory filtered = (FilteredInventory) hopper;
            // The action comes from the VAR_INT in the payload. Any value other than the three
            // constants returns early, so no state packet is sent.
            switch (payload.action()) {
                case FilterPayloads.EditFilters.ADD_ITEM -> addFilter(player, filtered, payload.itemId());
                case FilterPayloads.EditFilters.REMOVE_ITEM -> removeFilter(player, filtered, payload.itemId());
                case FilterPayloads.EditFilters.CLEAR_ALL -> {
                    filtered.melvoNo$clearFilters();
                    player.sendSystemMessage(Component.literal("Filtered Hopper: all filters cleared"));
                }
                default -> {
                    return;
                }
            }

            // The state is resent even when an add or remove failed, so the client list matches
            // the server after every known action.
            sendStateIfSupported(player, hopper);
        });
    }

    /** Resolves a registered item from a network string - returns null if unknown */
    private static Item resolveItem(String itemId) {
        final Identifier id = Identifier.tryParse(itemId);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            return null;
        }
        return BuiltInRegistries.ITEM.getValue(id);
    }

    private static void addFilter(ServerPlayer player, FilteredInventory filtered, String itemId) {
        final Item item = resolveItem(itemId);
        if (item == null) {
            player.sendSystemMessage(Component.literal("Filtered Hopper: unknown item"));
            return;
        }

        // addFilter fails only on null, a full list or a duplicate. Null was ruled out above, so a
        // count at MAX_FILTERS means full and anything else means duplicate.
        if (filtered.melvoNo$addFilter(item)) {
            player.sendSystemMessage(Component.literal("Filtered Hopper: added " + BuiltInRegistries.ITEM.getKey(item)));
        } else if (filtered.melvoNo$getFilterCount() >= FilteredInventory.MAX_FILTERS) {
            player.sendSystemMessage(Component.literal("Filtered Hopper: maximum of 9 filters reached"));
        } else {
            player.sendSystemMessage(Component.literal("Filtered Hopper: item is already filtered"));
        }
    }

    private static void removeFilter(ServerPlayer player, FilteredInventory filtered, String itemId) {
        final Item item = resolveItem(itemId);
        if (item == null) {
            player.sendSystemMessage(Component.literal("Filtered Hopper: unknown item"));
            return;
        }

        // An id that resolves to a registered item but is not in the list gets the not-found
        // message.
        if (filtered.melvoNo$removeFilter(item)) {
            player.sendSystemMessage(Component.literal("Filtered Hopper: removed " + BuiltInRegistries.ITEM.getKey(item)));
        } else {
            player.sendSystemMessage(Component.literal("Filtered Hopper: that item is not in the filter list"));
        }
    }

    private static HopperBlockEntity getReachableHopper(ServerPlayer player, BlockPos pos) {
        // The distance is measured to the block centre. A player 6 blocks off in x and 6 in y is
        // at 36 + 36 = 72 > 64 and is refused.
        if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
            > MAX_CONFIGURATION_DISTANCE_SQUARED) {
            return null;
        }

        // Returns null when the position holds no block entity or a non-hopper one, so the callers
        // drop the packet silently.
        return player.level().getBlockEntity(pos) instanceof HopperBlockEntity hopper ? hopper : null;
    }

    /** Sends the current filter set, but only when the client explicitly advertised support. */
    public static void sendStateIfSupported(ServerPlayer player, HopperBlockEntity hopper) {
        // canSend is true only when the client declared a receiver for the state type, so clients
        // without the UI never get these packets.
        if (!ServerPlayNetworking.canSend(player, FilterPayloads.State.TYPE)) {
            return;
        }

        final FilteredInventory filtered = (FilteredInventory) hopper;
        final int count = filtered.melvoNo$getFilterCount();
        // Ids are collected in filter order. The list never holds more than MAX_FILTERS entries,
        // so it fits the bounded list codec of State.
        final List<String> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            final Item item = filtered.melvoNo$getFilter(i);
            ids.add(BuiltInRegistries.ITEM.getKey(item).toString());
        }

        ServerPlayNetworking.send(player, new FilterPayloads.State(hopper.getBlockPos(), ids));
    }
}
