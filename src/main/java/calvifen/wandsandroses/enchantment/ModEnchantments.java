/*
 * Registers three wand enchantments and turns their levels on a stack into gameplay values: a flat
 * damage bonus, a homing range bonus and a recharge reduction. Each helper reads the level from
 * the given stack at call time, so an unenchanted stack yields 0.
 */
package calvifen.wandsandroses.enchantment;

import calvifen.wandsandroses.WandsAndRoses;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.RegistryObject;

public final class ModEnchantments {
    public static final RegistryObject<Enchantment> THISTLE_DAMAGE = WandsAndRoses.ENCHANTMENTS.register("thistle_damage", () -> new WandEnchantment(Enchantment.Rarity.RARE, 3));
    public static final RegistryObject<Enchantment> HOMING_UPGRADE = WandsAndRoses.ENCHANTMENTS.register("homing_upgrade", () -> new WandEnchantment(Enchantment.Rarity.RARE, 1));
    public static final RegistryObject<Enchantment> FOCUS_RECHARGE = WandsAndRoses.ENCHANTMENTS.register("focus_recharge", () -> new WandEnchantment(Enchantment.Rarity.UNCOMMON, 3));

    private ModEnchantments() {
    }

    /**
     * Calling this initializes the class, which runs the three static register calls above.
     */
    public static void register() {
    }

    public static int thistleDamageBonus(ItemStack stack) {
        int level = EnchantmentHelper.m_44843_(THISTLE_DAMAGE.get(), stack);
        // The bonus doubles per level (4, 8, 16); level 0 and any level past 3 fall to default and
        // give 0.
        return switch (level) {
            case 1 -> 4;
            case 2 -> 8;
            case 3 -> 16;
            default -> 0;
        };
    }

    public static double homingRangeBonus(ItemStack stack) {
        // Any level above 0 gives the same flat 18.0.
        return EnchantmentHelper.m_44843_(HOMING_UPGRADE.get(), stack) > 0 ? 18.0 : 0.0;
    }

    public static int focusRechargeSecondsReduction(ItemStack stack) {
        // Capped at 3, so a stack carrying a level above the registered maximum still yields 3.
        return Math.min(3, EnchantmentHelper.m_44843_(FOCUS_RECHARGE.get(), stack));
    }
}
