/*
 * Provides a shared 3x3 crafting recipe that wants one item in the center slot and another item in
 * the eight slots around it, then pays out one of two fixed stacks with even odds. Subclasses only
 * pass items and counts to the constructor. The container-typed overrides cast to
 * CraftingContainer and delegate to matches and assemble, so the checks live in one place.
 */
package calvifen.wandsandroses.recipe;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.level.Level;

abstract class AbstractPetalGambleRecipe extends CustomRecipe {

    private final Item centerItem;
    private final Item surroundingItem;
    private final Item successItem;
    private final Item failureItem;
    private final int successCount;
    private final int failureCount;

    protected AbstractPetalGambleRecipe(
            ResourceLocation id,
            CraftingBookCategory category,
            Item centerItem,
            Item surroundingItem,
            Item successItem,
            int successCount,
            Item failureItem,
            int failureCount
    ) {
        super(id, category);
        this.centerItem = centerItem;
        this.surroundingItem = surroundingItem;
        this.successItem = successItem;
        this.successCount = successCount;
        this.failureItem = failureItem;
        this.failureCount = failureCount;
    }

    public boolean matches(CraftingContainer container, Level level) {
        // Containers whose two reported sizes are not both 3 are rejected before any slot is read,
        // so the fixed index 4 below always refers to a 3x3 layout.
        if (container.m_39347_() != 3 || container.m_39346_() != 3) {
            return false;
        }

        // Slot 4 is the center of the 3x3 grid.
        if (!container.m_8020_(4).m_150930_(centerItem)) {
            return false;
        }

        // Every slot except the center must pass the check against surroundingItem; a single
        // mismatched slot fails the whole match.
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (slot == 4) {
                continue;
            }

            if (!container.m_8020_(slot).m_150930_(surroundingItem)) {
                return false;
            }
        }

        return true;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        // Each call draws a fresh coin flip from the current thread's random source; with
        // RosePetalDyeGambleRecipe's values it yields either 1 success item or 8 failure items,
        // each half the time.
        return ThreadLocalRandom.current().nextBoolean()
                ? new ItemStack(successItem, successCount)
                : new ItemStack(failureItem, failureCount);
    }

    /**
     * Only a 3x3 grid can hold this pattern, so any other width or height is refused.
     */
    @Override
    public boolean m_8004_(int width, int height) {
        return width == 3 && height == 3;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
