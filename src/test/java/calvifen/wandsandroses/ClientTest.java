/*
 * Scripts the example host through TestWorld and checks what reaches the client: the telekinesis
 * stage read by reflection, the strings of the last drawn frame and the live particle counts. The
 * stage and client live in the host's static state, so every test in the process shares them while
 * each test gets its own temp world.
 */
package calvifen.wandsandroses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvifen.wandsandroses.example.WandsAndRosesExample;
import calvifen.wandsandroses.item.BaseWandItem;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
    @TempDir
    Path dir;

    private static int stage() {
        return WandsAndRosesExample.clientTelekinesisStage();
    }

    private static List<String> hud(TestWorld world) {
        return world.game.client().getLastFrame().getDrawn();
    }

    private static Map<String, Integer> particles(TestWorld world) {
        return world.game.client().f_91061_.liveCounts();
    }

    @Test
    void keysClicksAndTheWheelReachTheServerAndItsStageComesBack() {
        // Key 1 is pressed once before the wand is held and again after T, and neither press may
        // produce a MAGIC_THISTLE entity.
        TestWorld world = new TestWorld(dir, "spawn zombie 0 64 8", "look 0 65.5 8", "key 1", "hold rose_wand", "key t", "key 1", "tick 1");
        assertTrue(world.all(WandsAndRoses.MAGIC_THISTLE.get()).isEmpty());

        // After escape, the middle click must reach the server and come back as stage 1, with
        // focus down from 100 to 96.
        world.run("key escape", "click middle", "tick 1");
        assertEquals(1, stage());
        assertEquals(96, BaseWandItem.getFocus(world.game.player.m_21205_()));
        // Switching the main hand to a non-wand item must bring the stage back to 0 within one
        // tick.
        world.run("hold minecraft:lapis_lazuli", "tick 1");
        assertEquals(0, stage());
    }

    @Test
    void theRightClickThatEndsASelectionDoesNotAlsoUseTheWand() {
        // A middle click starts a selection with the pig in view, and the right click that follows
        // must end it at stage 0 without firing the wand: the pig is not glowing and no thistle
        // exists.
        TestWorld world = new TestWorld(dir, "hold scorching_scepter", "spawn pig 0 64 6", "look 0 64.5 6", "click middle", "tick 2", "click right", "tick 1");
        assertEquals(0, stage());
        assertFalse(world.mob(EntityType.f_20510_).m_142038_());
        assertTrue(world.all(WandsAndRoses.MAGIC_THISTLE.get()).isEmpty());
    }

    @Test
    void hudShowsFocusShotsAndTheRedCrossOnlyWithAWand() {
        TestWorld world = new TestWorld(dir, "spawn zombie 0 64 8", "look 0 65.5 8", "tick 1");
        assertEquals(List.of("vanilla crosshair", "vanilla hotbar"), hud(world));

        world.run("hold rose_wand", "tick 1");
        // Exact draw strings, including position and ARGB colour, are compared, so any layout
        // change fails these asserts.
        assertTrue(hud(world).contains("text \"100/100 Focus\" at 299,214 #FFFFF1D6"));
        assertTrue(hud(world).contains("text \"30/30 Magic Thistles\" at 299,224 #FFFFE6F6"));
        assertTrue(hud(world).contains("fill 209,120..218,121 #FFFF3030"));
        assertFalse(hud(world).contains("vanilla crosshair"));
        // The wolf is handed the player by the host's spawn, and aiming at it must remove the red
        // cross fill and bring back the vanilla crosshair.
        world.run("spawn wolf -4 64 6", "look -4 64.5 6", "tick 2");
        assertFalse(hud(world).contains("fill 209,120..218,121 #FFFF3030"));
        assertTrue(hud(world).contains("vanilla crosshair"));

        // Holding use for 40 ticks takes shots from 30 to 20 and 53 more ticks take them to 6,
        // where the text moves from x 299 to 305 and changes colour.
        world.run("look 0 70 -8", "use 40");
        assertTrue(hud(world).contains("text \"20/30 Magic Thistles\" at 299,224 #FFFFE6F6"));
        assertTrue(hud(world).contains("vanilla crosshair"));
        world.run("use 53");
        assertTrue(hud(world).contains("text \"6/30 Magic Thistles\" at 305,224 #FFFF6060"));
    }

    @Test
    void particlesTrailBurstGlowWhileChargingBubbleOnJinxAndDie() {
        // Two ticks of use at the golem leave rose_glow particles alive, and 40 more ticks must
        // let every particle die.
        TestWorld world = new TestWorld(dir, "hold rose_wand", "spawn iron_golem 0 64 8", "look 0 65.5 8", "use 2");
        assertTrue(particles(world).get("wandsandroses:rose_glow") > 0);
        world.run("tick 40");
        assertTrue(particles(world).isEmpty());

        // Holding the jinxing staff for 35 ticks shows charge glow, and 10 further ticks must
        // produce jinx bubbles.
        world.run("hold staff_of_jinxing", "use 35");
        assertTrue(particles(world).get("wandsandroses:jinx_charge_glow") > 0);
        world.run("tick 10");
        assertTrue(particles(world).get("wandsandroses:jinx_bubble") > 0);
    }
}
