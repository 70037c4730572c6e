/*
 * Defines the shared enchantment type for wands: items accepted by ModItems.isWand form its
 * category, it applies to the main hand, and each instance carries its own maximum level.
 */
package calvifen.wandsandroses.enchantment;

import calvifen.wandsandroses.item.ModItems;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class WandEnchantment extends Enchantment {
    public static final EnchantmentCategory WAND_CATEGORY = EnchantmentCategory.create("wandsandroses_wand", ModItems::isWand);

    private final int maxLevel;

    public WandEnchantment(Rarity rarity, int maxLevel) {
        super(rarity, WAND_CATEGORY, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
        this.maxLevel = maxLevel;
    }

    @Override
    public int m_6586_() {
        return maxLevel;
    }

    @Override
    public int m_6183_(int level) {
        // Level 1 gives 18, level 2 gives 28 and level 3 gives 38.
        return 8 + level * 10;
    }

    @Override
    public int m_6175_(int level) {
        // Always 30 above m_6183_ for the same level, for example 48 at level 1.
        return m_6183_(level) + 30;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // Distinct wand enchantments return true against each other, and an instance returns false
        // against itself; other enchantments use the inherited rule.
        if (other instanceof WandEnchantment) {
            return other != this;
        }

        return super.m_5975_(other);
    }
}
