// Stand-in for Minecraft's EnchantmentHelper (the game is not available here): called members only.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return m_44831_(stack).getOrDefault(enchantment, 0);
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> levels = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            // Reads a compound keyed by enchantment id; the game keeps a list of id and level
            // entries, and reads stored enchantments for enchanted books.
            CompoundTag enchantments = tag.m_128469_("Enchantments");
            for (String id : enchantments.m_128431_()) {
                levels.put(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(id)), enchantments.m_128451_(id));
            }
        }
        return levels;
    }

    public static void m_44865_(Map<Enchantment, Integer> levels, ItemStack stack) {
        CompoundTag enchantments = new CompoundTag();
        levels.forEach((enchantment, level) -> enchantments.m_128405_(ForgeRegistries.ENCHANTMENTS.getKey(enchantment).toString(), level));
        stack.m_41784_().m_128365_("Enchantments", enchantments);
    }
}
