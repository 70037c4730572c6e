/*
 * Fixes the petal gamble to IMBUED_PURPUR_PETALS in the center and eight Items.f_42534_ around it,
 * giving one PETALS_OF_THE_AFTERLIFE or one RUINED_PETALS, each half the time.
 */
package calvifen.wandsandroses.recipe;

import calvifen.wandsandroses.item.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class PurpurPetalLapisGambleRecipe extends AbstractPetalGambleRecipe {

    public PurpurPetalLapisGambleRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category, ModItems.IMBUED_PURPUR_PETALS.get(), Items.f_42534_, ModItems.PETALS_OF_THE_AFTERLIFE.get(), 1, ModItems.RUINED_PETALS.get(), 1);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.PURPUR_PETAL_LAPIS_GAMBLE.get();
    }
}
