/*
 * Keeps wand damage at most one below m_41776_, treating that last point as unusable rather than
 * letting the stack break; m_7500_ players and stacks whose m_41763_ is false are exempt.
 */
package calvifen.wandsandroses.item;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class WandDurability {
    private WandDurability() {
    }

    public static boolean isUnusable(ItemStack wand, Player player) {
        return !player.m_7500_() && wand.m_41763_() && wand.m_41773_() >= wand.m_41776_() - 1;
    }

    public static void damageWithoutBreaking(ItemStack wand, Player player, int amount) {
        if (player.m_7500_() || !wand.m_41763_()) {
            return;
        }
        // E.g. m_41776_ 100, damage 97 and amount 5 give 99.
        wand.m_41721_(Math.min(wand.m_41776_() - 1, wand.m_41773_() + amount));
    }
}
