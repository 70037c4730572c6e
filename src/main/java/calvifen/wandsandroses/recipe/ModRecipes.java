/*
 * Registers the mod's recipe serializers on a deferred register under the wandsandroses namespace.
 * Each recipe class returns its matching handle from here, so the registry name chosen below is
 * the one tied to that recipe type.
 */
package calvifen.wandsandroses.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "wandsandroses");

    /**
     * The petal gambles take all of their items from code, so SimpleCraftingRecipeSerializer only
     * needs each recipe's constructor, which takes an id and a crafting book category.
     */
    public static final RegistryObject<RecipeSerializer<RosePetalDyeGambleRecipe>> ROSE_PETAL_DYE_GAMBLE =
            RECIPE_SERIALIZERS.register("rose_petal_dye_gamble", () -> new SimpleCraftingRecipeSerializer<>(RosePetalDyeGambleRecipe::new));
    public static final RegistryObject<RecipeSerializer<PurpurPetalLapisGambleRecipe>> PURPUR_PETAL_LAPIS_GAMBLE =
            RECIPE_SERIALIZERS.register("purpur_petal_lapis_gamble", () -> new SimpleCraftingRecipeSerializer<>(PurpurPetalLapisGambleRecipe::new));
    /**
     * The netherite upgrade reads its ingredients and result from data, so it uses its own nested
     * Serializer instead.
     */
    public static final RegistryObject<RecipeSerializer<SecretNetheriteWandUpgradeRecipe>> SECRET_NETHERITE_WAND_UPGRADE =
            RECIPE_SERIALIZERS.register("secret_netherite_wand_upgrade", SecretNetheriteWandUpgradeRecipe.Serializer::new);

    private ModRecipes() {
    }

    public static void register() {
    }
}
