/*
 * Extends the smithing transform recipe so the crafted stack carries a SecretNetheriteUpgrade
 * flag, and supplies a serializer for its template, base, addition and result. The constructor
 * hands these four values to the parent and also keeps them in its own fields, which the nested
 * Serializer reads when writing the recipe to the network. The JSON reader and the network reader
 * both rebuild the recipe through that same constructor.
 */
package calvifen.wandsandroses.recipe;

import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;

public class SecretNetheriteWandUpgradeRecipe extends SmithingTransformRecipe {

    private final Ingredient template;
    private final Ingredient base;
    private final Ingredient addition;
    private final ItemStack result;

    public SecretNetheriteWandUpgradeRecipe(ResourceLocation id, Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        super(id, template, base, addition, result);
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        // The parent builds the output first; the stack's m_41784_ tag then gets the
        // SecretNetheriteUpgrade boolean set to true, and 0 is passed to m_41721_ before the stack
        // is returned.
        ItemStack stack = super.m_5874_(container, registryAccess);
        stack.m_41784_().m_128379_("SecretNetheriteUpgrade", true);
        stack.m_41721_(0);
        return stack;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        // Returns the stored result stack as parsed, without the flag that m_5874_ adds.
        return result;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.SECRET_NETHERITE_WAND_UPGRADE.get();
    }

    public static class Serializer implements RecipeSerializer<SecretNetheriteWandUpgradeRecipe> {

        @Override
        public SecretNetheriteWandUpgradeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // Reads the three ingredients and the result object from the JSON under the key names
            // template, base, addition and result.
            Ingredient template = Ingredient.m_43917_(GsonHelper.m_289747_(json, "template"));
            Ingredient base = Ingredient.m_43917_(GsonHelper.m_289747_(json, "base"));
            Ingredient addition = Ingredient.m_43917_(GsonHelper.m_289747_(json, "addition"));
            ItemStack result = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result"));
            return new SecretNetheriteWandUpgradeRecipe(id, template, base, addition, result);
        }

        @Override
        public SecretNetheriteWandUpgradeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Fields are read in the order template, base, addition, result, which must exactly
            // match the write order in m_6178_; reordering either side would misparse the buffer.
            Ingredient template = Ingredient.m_43940_(buffer);
            Ingredient base = Ingredient.m_43940_(buffer);
            Ingredient addition = Ingredient.m_43940_(buffer);
            ItemStack result = buffer.m_130267_();
            return new SecretNetheriteWandUpgradeRecipe(id, template, base, addition, result);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, SecretNetheriteWandUpgradeRecipe recipe) {
            recipe.template.m_43923_(buffer);
            recipe.base.m_43923_(buffer);
            recipe.addition.m_43923_(buffer);
            buffer.m_130055_(recipe.result);
        }
    }
}
