/*
 * Fixes the petal gamble to Items.f_42493_ in the center and eight ROSE_PETALS around it; half the
 * time it yields one IMBUED_PURPUR_PETALS, the center input of PurpurPetalLapisGambleRecipe,
 * otherwise eight PURPLE_DYED_PETALS.
 */
package calvifen.wandsandroses.recipe;

import calvifen.wandsandroses.item.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class RosePetalDyeGambleRecipe extends AbstractPetalGambleRecipe {

    public RosePetalDyeGambleRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category, Items.f_42493_, ModItems.ROSE_PETALS.get(), ModItems.IMBUED_PURPUR_PETALS.get(), 1, ModItems.PURPLE_DYED_PETALS.get(), 8);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.ROSE_PETAL_DYE_GAMBLE.get();
    }
}
