/*
 * Checks the mod's anvil repair, its ring-shaped custom crafting and its secret smithing upgrade
 * through the example host. Anvil events go straight to the Forge bus, crafting fills a 3x3 grid
 * with one item around a centre, and the smithing recipe is looked up both on the server and in
 * the client level's recipe manager.
 */
package calvifen.wandsandroses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvifen.wandsandroses.enchantment.ModEnchantments;
import calvifen.wandsandroses.item.ModItems;
import calvifen.wandsandroses.recipe.SecretNetheriteWandUpgradeRecipe;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CraftingTest {
    @TempDir
    Path dir;

    /**
     * Unlike the host's anvil, the result of post is ignored, and the event is returned so a test
     * can read its output, cost and material cost.
     */
    private static AnvilUpdateEvent anvil(ItemStack left, int lapis) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, new ItemStack(Items.f_42534_, lapis));
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @Test
    void lapisRepairsAQuarterEachUpToFour() {
        // xp 10 lets the host's anvil pay, and with damage 100 one unit on the right must leave
        // damage 38.
        TestWorld world = new TestWorld(dir, "hold rose_wand", "xp 10");
        world.game.player.m_21205_().m_41721_(100);
        world.run("anvil 1");
        assertEquals(38, world.game.player.m_21205_().m_41773_());

        ItemStack wand = new ItemStack(ModItems.SCORCHING_SCEPTER.get());
        wand.m_41721_(499);
        // With damage 499 and 64 units offered, cost and material cost must both be 4 and damage
        // 0, so no more than four units get used.
        AnvilUpdateEvent event = anvil(wand, 64);
        assertEquals(0, event.getOutput().m_41773_());
        assertEquals(4, event.getCost());
        assertEquals(4, event.getMaterialCost());
        // With damage 1, four units offered must still cost only one unit and one level.
        wand.m_41721_(1);
        event = anvil(wand, 4);
        assertEquals(1, event.getCost());
        assertEquals(1, event.getMaterialCost());
        // An undamaged wand and a non-wand item must both give no output.
        assertTrue(anvil(new ItemStack(ModItems.ROSE_WAND.get()), 1).getOutput().m_41619_());
        assertTrue(anvil(new ItemStack(ModItems.ROSE_PETALS.get()), 1).getOutput().m_41619_());
    }

    @Test
    void petalGamblesNeedTheFullRingAndPayOutEitherWay() {
        TestWorld world = new TestWorld(dir);
        Set<String> results = new HashSet<>();
        // Forty rounds of each gamble collect outcome strings. The set must equal exactly the four
        // below, so every outcome has to show up within forty tries and nothing else may.
        for (int i = 0; i < 40; i++) {
            results.add(craft(world, ModItems.ROSE_PETALS.get(), Items.f_42493_, true));
            results.add(craft(world, Items.f_42534_, ModItems.IMBUED_PURPUR_PETALS.get(), true));
        }
        assertEquals(Set.of("1 wandsandroses:imbued_purpur_petals", "8 wandsandroses:purple_dyed_petals",
                "1 wandsandroses:petals_of_the_afterlife", "1 wandsandroses:ruined_petals"), results);
        // Emptying slot 8 breaks the ring, and a different centre item matches nothing either.
        assertEquals("nothing", craft(world, ModItems.ROSE_PETALS.get(), Items.f_42493_, false));
        assertEquals("nothing", craft(world, ModItems.ROSE_PETALS.get(), Items.f_42534_, true));
    }

    /**
     * Slot 4 is the centre of the row-major grid and every other slot holds the ring item; with
     * full false, slot 8, the bottom-right corner, is emptied.
     */
    private static String craft(TestWorld world, Item ring, Item centre, boolean full) {
        ItemStack[] grid = new ItemStack[9];
        for (int slot = 0; slot < 9; slot++) {
            grid[slot] = new ItemStack(slot == 4 ? centre : ring);
        }
        if (!full) {
            grid[8] = ItemStack.f_41583_;
        }
        TransientCraftingContainer container = new TransientCraftingContainer(3, 3, grid);
        return world.game.server.m_129894_().getRecipeFor(CustomRecipe.class, container, world.game.level())
                .map(recipe -> recipe.m_5874_(container, RegistryAccess.EMPTY).toString()).orElse("nothing");
    }

    @Test
    void secretUpgradeRepairsAndTagsTheWandKeepingItsTagAndTravelsUnchanged() {
        // The staff carries thistle_damage 2 and damage 321 before the host's smith command takes
        // it from the main hand.
        TestWorld world = new TestWorld(dir, "hold staff_of_jinxing", "enchant thistle_damage 2");
        world.game.player.m_21205_().m_41721_(321);
        world.run("smith netherite_upgrade_smithing_template staff_of_jinxing netherite_ingot");
        ItemStack upgraded = world.game.player.m_21205_();
        // The upgrade must keep the item, clear damage to 0, set the SecretNetheriteUpgrade flag
        // in the tag and keep the enchantment level.
        assertEquals(ModItems.STAFF_OF_JINXING.get(), upgraded.m_41720_());
        assertEquals(0, upgraded.m_41773_());
        assertTrue(upgraded.m_41783_().m_128471_("SecretNetheriteUpgrade"));
        assertEquals(2, EnchantmentHelper.m_44843_(ModEnchantments.THISTLE_DAMAGE.get(), upgraded));

        // A fresh container must match on the server and in the client level's recipe manager; the
        // client copy must be the mod's recipe class with the same m_6423_ value and an equal
        // result stack.
        SimpleContainer container = new SimpleContainer(new ItemStack(Items.f_265918_), new ItemStack(ModItems.STAFF_OF_JINXING.get()), new ItemStack(Items.f_42418_));
        Recipe<SimpleContainer> sent = world.game.server.m_129894_().getRecipeFor(SmithingTransformRecipe.class, container, world.game.level()).orElseThrow();
        Recipe<?> copy = world.game.client().f_91073_.m_7465_().getRecipeFor(SmithingTransformRecipe.class, container, world.game.client().f_91073_)
                .orElseThrow();
        assertTrue(copy instanceof SecretNetheriteWandUpgradeRecipe);
        assertEquals(sent.m_6423_(), copy.m_6423_());
        assertTrue(ItemStack.m_41728_(sent.m_8043_(RegistryAccess.EMPTY), copy.m_8043_(RegistryAccess.EMPTY)));
    }
}
