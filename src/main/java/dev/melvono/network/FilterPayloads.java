/*
 * Declares the three custom payloads and their stream codecs. A position-only query and an edit
 * carrying position, action code and item id go to the server. A state carrying a position and a
 * list of filter id strings comes back to the client.
 */
package dev.melvono.network;

import dev.melvono.FilteredInventory;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Custom payloads for the optional Filtered Hopper UI handshake. */
public final class FilterPayloads {

    private FilterPayloads() {
    }

    public record Query(BlockPos pos) implements CustomPacketPayload {
        public static final Type<Query> TYPE = new Type<>(id("query"));
        public static final StreamCodec<ByteBuf, Query> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            Query::pos,
            Query::new
        );

        @Override
        public Type<Query> type() {
            return TYPE;
        }
    }

    public record State(BlockPos pos, List<String> filterIds) implements CustomPacketPayload {
        public static final Type<State> TYPE = new Type<>(id("state_v2"));
        /**
         * Each entry is a UTF-8 string holding a full registry id. The same codec both writes and
         * reads the list.
         */
        public static final StreamCodec<ByteBuf, List<String>> FILTER_LIST_CODEC =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list(FilteredInventory.MAX_FILTERS));
        public static final StreamCodec<ByteBuf, State> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            State::pos,
            FILTER_LIST_CODEC,
            State::filterIds,
            State::new
        );

        @Override
        public Type<State> type() {
            return TYPE;
        }
    }

    /**
     * itemId is used only for add and remove. For CLEAR_ALL the handler ignores it, so any string
     * may be sent.
     */
    public record EditFilters(BlockPos pos, int action, String itemId) implements CustomPacketPayload {
        public static final int ADD_ITEM = 0;
        public static final int REMOVE_ITEM = 1;
        public static final int CLEAR_ALL = 2;

        public static final Type<EditFilters> TYPE = new Type<>(id("edit_filters_v3"));
        /**
         * Wire order is position, then the action as a variable-length int, then the item id
         * string. Reading and writing both go through this one composite codec.
         */
        public static final StreamCodec<ByteBuf, EditFilters> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            EditFilters::pos,
            ByteBufCodecs.VAR_INT,
            EditFilters::action,
            ByteBufCodecs.STRING_UTF8,
            EditFilters::itemId,
            EditFilters::new
        );

        @Override
        public Type<EditFilters> type() {
            return TYPE;
        }
    }

    /**
     * Puts every payload type id in the filtered_hopper namespace, with the given path.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("filtered_hopper", path);
    }
}
