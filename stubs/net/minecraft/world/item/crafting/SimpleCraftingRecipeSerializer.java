// Stand-in for Minecraft's SimpleCraftingRecipeSerializer (the game is not available here): called members only.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public class SimpleCraftingRecipeSerializer<T extends CustomRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) {
        this.constructor = constructor;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        String category = GsonHelper.m_13851_(json, "category", "misc");
        // An unknown category name throws here, whereas Minecraft falls back to misc.
        return constructor.m_246187_(id, CraftingBookCategory.valueOf(category.toUpperCase()));
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
        return constructor.m_246187_(id, CraftingBookCategory.values()[buffer.m_130242_()]);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, T recipe) {
        buffer.m_130130_(recipe.m_245232_().ordinal());
    }

    @FunctionalInterface
    public interface Factory<T extends CustomRecipe> {
        T m_246187_(ResourceLocation id, CraftingBookCategory category);
    }
}
