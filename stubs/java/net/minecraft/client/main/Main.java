// Stand-in game start, the example the README runs: a hopper under a chest, a player who opens
// the hopper's filter screen, searches, adds the first result and lets the hopper run.
package net.minecraft.client.main;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.phys.BlockHitResult;

public final class Main {
    /** The first grid cell, where the filter screen lays it out in a 320x240 window. */
    private static final int FIRST_RESULT_X = 89;
    private static final int FIRST_RESULT_Y = 96;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        String search = args.length > 0 ? args[0] : "";
        Minecraft client = Minecraft.getInstance();
        // The stand-in loader, a java agent, has applied the mixin and called the entrypoints.
        client.reloadResourcePacks();

        Level level = new Level();
        BlockPos hopperPos = new BlockPos(0, 64, 0);
        HopperBlockEntity hopper = new HopperBlockEntity(hopperPos);
        ChestBlockEntity chest = new ChestBlockEntity(hopperPos.above());
        level.setBlockEntity(hopper);
        level.setBlockEntity(chest);
        String[] contents = {"iron_ingot", "cobblestone", "oak_log"};
        for (int slot = 0; slot < contents.length; slot++) {
            chest.setItem(slot, new ItemStack(
                BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("minecraft", contents[slot])), 3));
        }
        ServerPlayer player = new ServerPlayer(level, 2.5, 64.5, 0.5);
        client.connect(player, true);
        client.hitResult = new BlockHitResult(hopperPos);

        client.tick();
        KeyMapping.click(72); // H, the filter key's default
        client.tick();
        Screen screen = client.gui.screen();
        for (char character : search.toCharArray()) {
            screen.charTyped(character);
        }
        screen.mouseClicked(new MouseButtonEvent(FIRST_RESULT_X, FIRST_RESULT_Y, 1), false);
        Path png = Path.of("target", "filter-screen.png").toAbsolutePath();
        client.render(FIRST_RESULT_X, FIRST_RESULT_Y).save(png);
        screen.onClose();

        for (int tick = 0; tick < 12; tick++) {
            level.tick();
        }
        player.chat.forEach(line -> System.out.println("[chat] " + line));
        System.out.println("hopper: " + hopper);
        System.out.println("chest: " + chest);
        System.out.println("screen: " + png);
    }
}
