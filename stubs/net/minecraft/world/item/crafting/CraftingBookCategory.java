// Stand-in for Minecraft's CraftingBookCategory (the game is not available here): called members only.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC
}
