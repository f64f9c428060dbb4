/*
 * Drives the mod's payloads through the stub networking, where a client send reaches the server
 * receiver and any State reply reaches FilterOverlayRenderer on the same thread. Because of that,
 * each assertion can run right after the send. Each test builds a TestWorld with its player some
 * distance from the hopper at POS. It then calls forgetState, so a later non-null filtersAt proves
 * the server answered. Server replies also appear as chat lines recorded on the player.
 */
package dev.melvono;

import static dev.melvono.TestWorld.ids;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvono.client.FilterOverlayRenderer;
import dev.melvono.network.FilterPayloads;

import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class FilterNetworkingTest {
    private static final BlockPos POS = TestWorld.POS;

    private static void edit(int action, String id) {
        ClientPlayNetworking.send(new FilterPayloads.EditFilters(POS, action, id));
    }

    /** Points the client's cache elsewhere, so only a new State for POS can fill it. */
    private static void forgetState() {
        FilterOverlayRenderer.receive(new FilterPayloads.State(POS.above(), List.of()));
    }

    @Test
    void aQueryBringsBackTheFiltersInSlotOrder() {
        // Distance 2 puts the player within reach, and true gives a server that has the mod.
        TestWorld world = new TestWorld(2, true);
        world.add("sand", "coal");
        forgetState();
        // The State reply lists ids in filter-slot order, so sand comes before coal, as they were
        // added.
        ClientPlayNetworking.send(new FilterPayloads.Query(POS));
        assertEquals(ids("sand", "coal"), FilterOverlayRenderer.filtersAt(POS));
    }

    @Test
    void editsChangeTheHopperAndAnswerInChat() {
        TestWorld world = new TestWorld(2, true);
        edit(FilterPayloads.EditFilters.ADD_ITEM, "minecraft:stone");
        forgetState();
        // A bare path counts as minecraft:stone, which is already filtered, so this edit fails
        // with the second chat line.
        edit(FilterPayloads.EditFilters.ADD_ITEM, "stone");
        // A failed edit still sends the state back.
        assertEquals(ids("stone"), FilterOverlayRenderer.filtersAt(POS));
        // An id naming no registered item and one that does not parse ("Bad Id" below) both answer
        // "unknown item"; removing dirt, which is not listed, gives its own message.
        edit(FilterPayloads.EditFilters.ADD_ITEM, "minecraft:nothing");
        edit(FilterPayloads.EditFilters.REMOVE_ITEM, "minecraft:dirt");
        edit(FilterPayloads.EditFilters.REMOVE_ITEM, "Bad Id");
        edit(FilterPayloads.EditFilters.REMOVE_ITEM, "minecraft:stone");
        assertEquals(List.of(), FilterOverlayRenderer.filtersAt(POS));
        // Nine filters fill the list, so adding bone hits the cap; adding through world.add sends
        // no chat, so only the edits appear in the list below.
        world.add("stone", "dirt", "sand", "gravel", "coal", "diamond", "emerald", "quartz", "stick");
        edit(FilterPayloads.EditFilters.ADD_ITEM, "minecraft:bone");
        edit(FilterPayloads.EditFilters.CLEAR_ALL, "");
        assertEquals(ids(), world.ids());
        assertEquals(List.of(
            "Filtered Hopper: added minecraft:stone",
            "Filtered Hopper: item is already filtered",
            "Filtered Hopper: unknown item",
            "Filtered Hopper: that item is not in the filter list",
            "Filtered Hopper: unknown item",
            "Filtered Hopper: removed minecraft:stone",
            "Filtered Hopper: maximum of 9 filters reached",
            "Filtered Hopper: all filters cleared"), world.player.chat);
    }

    @Test
    void outOfReachOrNoHopperIsIgnored() {
        // Distance 9 is out of reach, so this Query and this edit bring back neither a State nor
        // chat.
        TestWorld far = new TestWorld(9, true);
        forgetState();
        ClientPlayNetworking.send(new FilterPayloads.Query(POS));
        edit(FilterPayloads.EditFilters.ADD_ITEM, "minecraft:stone");
        // A chest rather than a hopper sits at POS.below(); it is within reach, but the edit aimed
        // at it must be ignored too.
        TestWorld near = new TestWorld(2, true);
        near.level.setBlockEntity(new ChestBlockEntity(POS.below()));
        ClientPlayNetworking.send(new FilterPayloads.EditFilters(POS.below(), FilterPayloads.EditFilters.ADD_ITEM, "minecraft:stone"));
        assertNull(FilterOverlayRenderer.filtersAt(POS));
        assertEquals(ids(), far.ids());
        assertTrue(far.player.chat.isEmpty() && near.player.chat.isEmpty());
    }

    @Test
    void anUnknownActionChangesNothingAndSendsNoState() {
        TestWorld world = new TestWorld(2, true);
        world.add("sand");
        forgetState();
        // 7 matches none of the action codes.
        edit(7, "minecraft:stone");
        assertNull(FilterOverlayRenderer.filtersAt(POS));
        assertEquals(ids("sand"), world.ids());
    }

    @Test
    void aClientWithoutTheStateReceiverGetsOnlyChat() {
        TestWorld world = new TestWorld(2, true);
        // This second player stands as near as the main one but is never joined by client.connect.
        ServerPlayer vanillaClient = new ServerPlayer(world.level, 2.5, 64.5, 0.5);
        forgetState();
        // Action 0 is the add code, as the chat shows. The stub's send would deliver any State to
        // the one client whatever the player, so the null below shows the server chose not to send
        // one to this player.
        ServerPlayNetworking.receive(vanillaClient, new FilterPayloads.EditFilters(POS, 0, "minecraft:stone"));
        assertEquals(List.of("Filtered Hopper: added minecraft:stone"), vanillaClient.chat);
        assertNull(FilterOverlayRenderer.filtersAt(POS));
    }

    @Test
    void aStateWithTenIdsCannotGoOverTheWire() {
        TestWorld world = new TestWorld(2, true);
        // Ten ids is one more than the nine-filter cap; the clientbound codec refuses to encode
        // it, and the stub's transmit lets the exception through.
        FilterPayloads.State state = new FilterPayloads.State(POS, Collections.nCopies(10, "minecraft:stone"));
        assertThrows(IllegalArgumentException.class, () -> ServerPlayNetworking.send(world.player, state));
    }
}
