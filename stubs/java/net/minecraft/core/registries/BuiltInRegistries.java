// Stand-in for Minecraft's built-in registries: air and a few dozen ordinary vanilla items.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        String names = "air stone cobblestone dirt grass_block sand gravel clay_ball oak_log oak_planks "
            + "spruce_log birch_log glass obsidian coal charcoal diamond emerald lapis_lazuli redstone "
            + "quartz iron_ingot gold_ingot copper_ingot netherite_ingot iron_nugget gold_nugget raw_iron "
            + "raw_gold raw_copper stick string feather flint leather bone bone_meal gunpowder slime_ball "
            + "ender_pearl blaze_rod wheat wheat_seeds carrot potato apple bread egg sugar_cane paper book "
            + "arrow bow torch chest hopper furnace crafting_table bucket water_bucket";
        // Each entry is a bare Item, and the registry never freezes, whereas Minecraft freezes its
        // built-in registries after bootstrap.
        for (String name : names.split(" ")) {
            ITEM.register(Identifier.fromNamespaceAndPath("minecraft", name), new Item());
        }
    }

    private BuiltInRegistries() {
    }
}
