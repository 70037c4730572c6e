// Stand-in for Minecraft's EnchantmentCategory with Forge's create (the game is not available here): called members only.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.Item;

public class EnchantmentCategory {
    private final Predicate<Item> canEnchant;

    private EnchantmentCategory(Predicate<Item> canEnchant) {
        this.canEnchant = canEnchant;
    }

    public static EnchantmentCategory create(String name, Predicate<Item> canEnchant) {
        return new EnchantmentCategory(canEnchant);
    }

    public boolean m_7454_(Item item) {
        return canEnchant.test(item);
    }
}
