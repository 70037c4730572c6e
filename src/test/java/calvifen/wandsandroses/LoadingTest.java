/*
 * Starts the host on a temp world and checks what loading left behind: mod-namespace entry counts
 * per registry, client particle providers and renderer, creative tab contents, network messages
 * and the server config file. The second test drives the config command from the server and from
 * the player, then starts again on the same folder.
 */
package calvifen.wandsandroses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvifen.wandsandroses.client.NoopEntityRenderer;
import calvifen.wandsandroses.config.WandsServerConfig;
import calvifen.wandsandroses.example.WandsAndRosesExample;
import calvifen.wandsandroses.item.ModItems;
import calvifen.wandsandroses.network.TelekinesisScrollPacket;
import calvifen.wandsandroses.network.TelekinesisStatePacket;
import calvifen.wandsandroses.network.WandAbilityPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    @TempDir
    Path world;

    /**
     * Counts only entries whose key namespace equals MOD_ID, so vanilla entries never add to the
     * totals.
     */
    private static <T> long modEntries(IForgeRegistry<T> registry) {
        return registry.getValues().stream().filter(value -> registry.getKey(value).m_135827_().equals(WandsAndRoses.MOD_ID)).count();
    }

    @Test
    void hostLoadsTheModIntoRegistriesTabsChannelAndClient() throws Exception {
        WandsAndRosesExample game = WandsAndRosesExample.start(world);

        assertEquals(11, modEntries(ForgeRegistries.ITEMS));
        assertEquals(1, modEntries(ForgeRegistries.ENTITY_TYPES));
        assertEquals(2, modEntries(ForgeRegistries.MOB_EFFECTS));
        assertEquals(3, modEntries(ForgeRegistries.ENCHANTMENTS));
        assertEquals(16, modEntries(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(3, modEntries(ForgeRegistries.RECIPE_SERIALIZERS));
        // The sixteen providers match the sixteen particle types counted above.
        assertEquals(16, game.client().f_91061_.providerCount());
        assertTrue(game.client().getRenderers().get(WandsAndRoses.MAGIC_THISTLE.get()) instanceof NoopEntityRenderer);
        // Both tabs hold eleven entries, the mod's item count, and include the jinxing staff.
        for (var tab : List.of(CreativeModeTabs.f_256797_, CreativeModeTabs.f_256968_)) {
            List<ItemStack> entries = WandsAndRosesExample.creativeTabs().get(tab);
            assertEquals(11, entries.size());
            assertTrue(entries.stream().anyMatch(stack -> stack.m_41720_() == ModItems.STAFF_OF_JINXING.get()));
        }
        // A list exists for this tab even though it stays empty, because load records every tab.
        assertTrue(WandsAndRosesExample.creativeTabs().get(CreativeModeTabs.f_256788_).isEmpty());
        for (Class<?> message : List.of(WandAbilityPacket.class, TelekinesisScrollPacket.class, TelekinesisStatePacket.class)) {
            assertTrue(WandsAndRoses.CHANNEL.isRegistered(message));
        }
        // Both switches must start enabled and be written to the per-world serverconfig file.
        assertTrue(WandsServerConfig.blocksEnabled() && WandsServerConfig.selfEnabled());
        assertTrue(Files.readString(world.resolve("serverconfig/wandsandroses-server.toml")).contains("self = true"));
    }

    @Test
    void operatorCommandsChangeAndSaveTheConfigOthersAreRefused() throws Exception {
        WandsAndRosesExample game = WandsAndRosesExample.start(world);
        Path file = world.resolve("serverconfig/wandsandroses-server.toml");

        // A plain slash command uses the server's own source, so it is accepted and the file is
        // rewritten at once.
        game.handle("/wandsandroses telekinesis blocks false");
        assertFalse(WandsServerConfig.blocksEnabled());
        assertTrue(Files.readString(file).contains("blocks = false"));

        // The player-sourced command and the invalid value "maybe" must both leave self true, in
        // memory and in the file.
        game.handle("as-player /wandsandroses telekinesis self false");
        game.handle("/wandsandroses telekinesis self maybe");
        assertTrue(WandsServerConfig.selfEnabled());
        assertTrue(Files.readString(file).contains("self = true"));

        game.handle("/wandsandroses telekinesis self false");
        assertFalse(WandsServerConfig.selfEnabled());

        // After a second start on the same folder, both values must still be false.
        WandsAndRosesExample.start(world);
        assertFalse(WandsServerConfig.blocksEnabled());
        assertFalse(WandsServerConfig.selfEnabled());
    }
}
