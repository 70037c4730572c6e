/*
 * Registers the mod's items with WandsAndRoses.ITEMS, each through a supplier that builds the
 * item: six plain petal items and five wands set up by projectile kind, magazine size and, for
 * charged wands, damage values and charge mode. isWand recognises the five wand items by identity,
 * so it needs the registry objects filled before it is called.
 */
package calvifen.wandsandroses.item;

import calvifen.wandsandroses.WandsAndRoses;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final RegistryObject<Item> ROSE_PETALS = WandsAndRoses.ITEMS.register("rose_petals", () ->
            new Item(new Item.Properties()));
    public static final RegistryObject<Item> PURPLE_DYED_PETALS = WandsAndRoses.ITEMS.register("purple_dyed_petals", () ->
            new Item(new Item.Properties()));
    public static final RegistryObject<Item> IMBUED_PURPUR_PETALS = WandsAndRoses.ITEMS.register("imbued_purpur_petals", () ->
            new Item(new Item.Properties()));
    public static final RegistryObject<Item> RUINED_PETALS = WandsAndRoses.ITEMS.register("ruined_petals", () ->
            new Item(new Item.Properties()));
    public static final RegistryObject<Item> PETALS_OF_THE_AFTERLIFE = WandsAndRoses.ITEMS.register("petals_of_the_afterlife", () ->
            new Item(new Item.Properties()));
    public static final RegistryObject<Item> IMBUED_ROSE_PETALS = WandsAndRoses.ITEMS.register("imbued_rose_petals", () ->
            new Item(new Item.Properties()));
    public static final RegistryObject<Item> ROSE_WAND = WandsAndRoses.ITEMS.register("rose_wand", () ->
            new BaseWandItem(new Item.Properties().m_41503_(250), MagicThistleKind.ROSE, 30));
    public static final RegistryObject<Item> TOXIC_TROUBLE = WandsAndRoses.ITEMS.register("toxic_trouble", () ->
            new BaseWandItem(new Item.Properties().m_41503_(500), MagicThistleKind.TOXIC, 30));
    public static final RegistryObject<Item> SCORCHING_SCEPTER = WandsAndRoses.ITEMS.register("scorching_scepter", () ->
            new ChargedWandItem(new Item.Properties().m_41503_(500), MagicThistleKind.SCORCHING, 18, 12.0F, 16.0F));
    public static final RegistryObject<Item> WAND_OF_FREEZING = WandsAndRoses.ITEMS.register("wand_of_freezing", () ->
            new ChargedWandItem(new Item.Properties().m_41503_(500), MagicThistleKind.FREEZING, 20, 8.0F, 12.0F));
    public static final RegistryObject<Item> STAFF_OF_JINXING = WandsAndRoses.ITEMS.register("staff_of_jinxing", () ->
            new ChargedWandItem(new Item.Properties().m_41503_(500), MagicThistleKind.JINX, 30, 12.0F, 12.0F, 30));

    private ModItems() {
    }

    /**
     * Empty on purpose: calling it loads the class, which runs every static register call above.
     */
    public static void register() {
    }

    public static boolean isWand(Item item) {
        // Compares against each get() by identity; a new wand must be added here to count.
        return item == ROSE_WAND.get()
                || item == TOXIC_TROUBLE.get()
                || item == SCORCHING_SCEPTER.get()
                || item == WAND_OF_FREEZING.get()
                || item == STAFF_OF_JINXING.get();
    }
}
