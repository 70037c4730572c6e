// Stand-in for Minecraft's SimpleContainer (the game is not available here): called members only.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(ItemStack... items) {
        this.items = items;
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    /**
     * Throws outside the range here; Minecraft returns the empty stack.
     */
    @Override
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }
}
