/*
 * Drives the mod's wands end to end: each test builds a fresh TestWorld in a temporary folder,
 * feeds it lines such as hold, spawn, look, use and tick, then checks health, effects, shots left,
 * wand damage and cooldowns. golemLoss measures one shot against an iron golem by waiting up to 20
 * ticks for its first health change.
 */
package calvifen.wandsandroses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvifen.wandsandroses.item.BaseWandItem;

import java.nio.file.Path;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WandTest {
    @TempDir
    Path dir;

    private TestWorld world(String... lines) {
        return new TestWorld(dir, lines);
    }

    /**
     * The cast means only wand stacks may be passed.
     */
    private static int shots(ItemStack wand) {
        return ((BaseWandItem) wand.m_41720_()).getShotsLeft(wand);
    }

    // Health an iron golem ahead loses to the one shot that a use of that many ticks fires.
    private float golemLoss(String wand, int useTicks, String... before) {
        // The before lines run after aiming and before the use, so a test can enchant the wand or
        // jinx the golem first.
        TestWorld world = world("hold " + wand, "spawn iron_golem 0 64 8", "look 0 65.5 8").run(before).run("use " + useTicks);
        LivingEntity golem = world.mob(EntityType.f_20460_);
        float start = golem.m_21223_();
        // Stopping at the first change keeps later shots out; no hit in 20 ticks gives 0.
        for (int tick = 0; tick < 20 && golem.m_21223_() == start; tick++) {
            world.run("tick 1");
        }
        return start - golem.m_21223_();
    }

    @Test
    void rapidFireWandShootsEveryFourTicksThenReloadsWithACooldown() {
        // 40 ticks at a shot every four ticks fire 10, leaving 20 of 30 shots and 10 damage on the
        // wand.
        TestWorld world = world("hold rose_wand", "look 0 70 20", "use 40");
        ItemStack wand = world.game.player.m_21205_();
        assertEquals(20, shots(wand));
        assertEquals(10, wand.m_41773_());

        // 80 more ticks cover the last 20 shots, after which the wand is expected full and on
        // cooldown.
        world.run("use 80");
        assertEquals(30, shots(wand));
        assertTrue(world.game.player.m_36335_().m_41519_(wand.m_41720_()));

        world.run("use 30");
        assertTrue(shots(wand) < 30);
        world.run("tick 210");
        assertTrue(world.all(WandsAndRoses.MAGIC_THISTLE.get()).isEmpty());
    }

    @Test
    void aWandNeverBreaksAndStopsAtItsLastPoint() {
        TestWorld world = world("hold rose_wand", "look 0 70 20");
        ItemStack wand = world.game.player.m_21205_();
        // From 248 damage, 20 ticks of use fire just one shot and wear stops at 249; in creative a
        // shot still fires with no wear.
        wand.m_41721_(248);
        world.run("use 20");
        assertEquals(249, wand.m_41773_());
        assertEquals(29, shots(wand));

        world.game.player.setCreative(true);
        world.run("use 1");
        assertEquals(249, wand.m_41773_());
        assertEquals(28, shots(wand));
    }

    @Test
    void thistleHomesOnTheTargetPastTheOwnersWolfAndHurtsThroughArmour() {
        TestWorld world = world("hold rose_wand", "spawn wolf 0 64 4", "spawn zombie 0 64 8", "look 1.5 65.5 8", "use 1", "tick 15");
        // 3.936 is what vanilla armour leaves of 4 damage against 2 armour points: 4 × (1 −
        // 0.4/25).
        assertEquals(20.0F - 3.936F, world.mob(EntityType.f_20501_).m_21223_(), 1.0E-3);
        assertEquals(8.0F, world.mob(EntityType.f_20499_).m_21223_());
        // Even aimed straight at the wolf, findTarget gives the mob that was hit.
        assertEquals(world.mob(EntityType.f_20501_), BaseWandItem.findTarget(world.run("look 0 64.5 4").game.player));
    }

    @Test
    void toxicTroublePoisonsTheLivingAndZombiePoisonsTheUndeadAround() {
        TestWorld world = world("hold toxic_trouble", "spawn pig 0 64 8", "spawn zombie 2 64 8", "look 0 64.5 8", "use 1", "tick 15");
        // Undead mobs cannot take vanilla poison, so the zombie is expected to carry
        // ZOMBIE_POISONED at the same amplifier 1 instead.
        MobEffectInstance poison = world.mob(EntityType.f_20510_).m_21124_(MobEffects.f_19614_);
        assertEquals(1, poison.m_19564_());
        LivingEntity zombie = world.mob(EntityType.f_20501_);
        assertFalse(zombie.m_21023_(MobEffects.f_19614_));
        assertEquals(1, zombie.m_21124_(WandsAndRoses.ZOMBIE_POISONED.get()).m_19564_());
    }

    @Test
    void chargedWandsFireByHowLongTheyAreHeld() {
        // One tick under the charge time, 10 for the scepter and 30 for the staff, gives the weak
        // 4-damage shot.
        assertEquals(4.0F, golemLoss("scorching_scepter", 9));
        assertEquals(12.0F, golemLoss("scorching_scepter", 10));
        assertEquals(16.0F, golemLoss("scorching_scepter", 40));
        assertEquals(4.0F, golemLoss("staff_of_jinxing", 29));
        assertEquals(12.0F, golemLoss("staff_of_jinxing", 30));

        TestWorld world = world("hold scorching_scepter", "look 0 70 20", "use 15");
        assertEquals(14, shots(world.game.player.m_21205_()));
        world.run("use 161");
        assertEquals(14 - 4 - 1, shots(world.game.player.m_21205_()));
        world.run("spawn zombie 0 64 8", "look 0 65.5 8", "use 2", "tick 10");
        assertTrue(world.mob(EntityType.f_20501_).m_20094_() > 0);
    }

    @Test
    void freezingHitsStackToAFreezeAndADeepFreeze() {
        TestWorld world = world("hold wand_of_freezing", "spawn iron_golem 0 64 8", "look 0 65.5 8");
        LivingEntity golem = world.mob(EntityType.f_20460_);
        // After the 9th hit m_146888_ is between 0 and m_146891_ with no slowness; after the 10th
        // it reaches it with slowness amplifier 3, and 15 hits end at amplifier 10.
        for (int hit = 1; hit <= 15; hit++) {
            world.run("use 1", "tick 8");
            MobEffectInstance slowness = golem.m_21124_(MobEffects.f_19597_);
            if (hit == 9) {
                assertNull(slowness);
                assertTrue(golem.m_146888_() > 0 && golem.m_146888_() < golem.m_146891_());
            } else if (hit == 10) {
                assertEquals(3, slowness.m_19564_());
                assertTrue(golem.m_146888_() >= golem.m_146891_());
            }
        }
        assertEquals(10, golem.m_21124_(MobEffects.f_19597_).m_19564_());
    }

    @Test
    void jinxScalesDamageOnBigTargetsIgnoresArmourAndEndsWithItsGlow() {
        // A charged jinx first makes the 4-damage short shot take 16 from the golem.
        assertEquals(16.0F, golemLoss("staff_of_jinxing", 1, "use 35", "tick 10"));

        TestWorld world = world("hold staff_of_jinxing", "spawn iron_golem 0 64 8", "spawn zombie 3 64 8", "look 0 65.5 8", "use 35", "tick 10");
        LivingEntity golem = world.mob(EntityType.f_20460_);
        assertTrue(world.mob(EntityType.f_20501_).m_21023_(WandsAndRoses.JINX.get()));
        world.run("tick 280");
        assertFalse(golem.m_21023_(WandsAndRoses.JINX.get()));
        assertFalse(golem.m_142038_());

        TestWorld armoured = world("hold staff_of_jinxing", "spawn zombie 0 64 8", "look 0 65.5 8", "use 35", "tick 10", "hold rose_wand");
        LivingEntity zombie = armoured.mob(EntityType.f_20501_);
        float health = zombie.m_21223_();
        armoured.run("use 1", "tick 10");
        // Jinxed, the zombie loses a full 4, not the 3.936 its armour let through in the homing
        // test.
        assertEquals(4.0F, health - zombie.m_21223_(), 1.0E-4);
    }

    @Test
    void zombiePoisonedHurtsEveryTwelveTicksAtAmplifierOneDownToOneHealth() {
        TestWorld world = world("spawn zombie 0 64 8");
        LivingEntity zombie = world.mob(EntityType.f_20501_);
        zombie.m_7292_(new MobEffectInstance(WandsAndRoses.ZOMBIE_POISONED.get(), 200, 1));
        // 1 damage every 12 ticks takes 20 to 18 in 24 ticks; from 2 health, 100 ticks go no lower
        // than 1.
        world.run("tick 24");
        assertEquals(18.0F, zombie.m_21223_());
        zombie.m_21153_(2.0F);
        world.run("tick 100");
        assertEquals(1.0F, zombie.m_21223_());
    }

    @Test
    void enchantmentsRaiseDamageAndRangeAndFitOnlyWands() {
        assertEquals(20.0F, golemLoss("rose_wand", 1, "enchant thistle_damage 3"));

        // Aimed 3 blocks wide of a golem 80 blocks out, a plain thistle misses within 80 ticks and
        // a homing_upgrade 1 thistle takes 4.
        TestWorld far = world("hold rose_wand", "spawn iron_golem 3 64 80", "look 0 65.5 80", "use 1", "tick 80");
        assertEquals(100.0F, far.mob(EntityType.f_20460_).m_21223_());
        far.run("enchant homing_upgrade 1", "use 1", "tick 80");
        assertEquals(96.0F, far.mob(EntityType.f_20460_).m_21223_());

        // Rose petals refuse the enchantment, so their stack keeps no tag.
        ItemStack petals = world("hold rose_petals", "enchant thistle_damage 1").game.player.m_21205_();
        assertNull(petals.m_41783_());
    }
}
