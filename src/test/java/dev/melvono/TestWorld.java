package dev.melvono;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.phys.BlockHitResult;

/** A hopper in a fresh world, and a client joined as a player that distance east of its centre. */
final class TestWorld {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    final Level level = new Level();
    final HopperBlockEntity hopper = new HopperBlockEntity(POS);
    final FilteredInventory filters = (FilteredInventory) hopper;
    final ServerPlayer player;
    final Minecraft client = Minecraft.getInstance();

    TestWorld(double distance, boolean serverHasMod) {
        level.setBlockEntity(hopper);
        player = new ServerPlayer(level, 0.5 + distance, 64.5, 0.5);
        client.setScreenAndShow(null);
        client.connect(player, serverHasMod);
        // Looking away first makes the overlay forget the hopper an earlier test looked at.
        client.hitResult = null;
        client.tick();
        client.hitResult = new BlockHitResult(POS);
    }

    static Item item(String path) {
        return BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("minecraft", path));
    }

    /** Adds these filters on the server, as minecraft: paths. */
    void add(String... paths) {
        for (String path : paths) {
            filters.melvoNo$addFilter(item(path));
        }
    }

    static List<String> ids(String... paths) {
        return Arrays.stream(paths).map(path -> "minecraft:" + path).toList();
    }

    List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < filters.melvoNo$getFilterCount(); i++) {
            ids.add(BuiltInRegistries.ITEM.getKey(filters.melvoNo$getFilter(i)).toString());
        }
        return ids;
    }
}
