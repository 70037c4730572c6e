// Stand-in for Minecraft's Items (the game is not available here): called members only.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only five of the game's items exist in this stub; the real class defines many more.
 */
public final class Items {
    public static final Item f_41852_ = register("air");
    public static final Item f_42534_ = register("lapis_lazuli");
    public static final Item f_42493_ = register("purple_dye");
    public static final Item f_42418_ = register("netherite_ingot");
    public static final Item f_265918_ = register("netherite_upgrade_smithing_template");

    private Items() {
    }

    private static Item register(String name) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
