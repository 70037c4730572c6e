/*
 * Plays telekinesis and two spells through scripted host commands and checks server and client
 * results. In these scripts a middle click starts a selection, each tick adds what the player
 * looks at, and a second middle click takes it. Turning the view then carries what is held, scroll
 * changes its distance, a left click throws it, and a ctrl middle click anchors it or lifts the
 * caster. Other tests cover focus costs, regeneration, paying with xp, the server config switches
 * and keys 1 and 2, with times counted in ticks at 20 per second.
 */
package calvifen.wandsandroses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvifen.wandsandroses.example.WandsAndRosesExample;
import calvifen.wandsandroses.item.BaseWandItem;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TelekinesisTest {
    @TempDir
    Path dir;

    private static int focus(TestWorld world) {
        return BaseWandItem.getFocus(world.game.player.m_21205_());
    }

    /**
     * Measures from the same player point that the host's look command aims from.
     */
    private static double distance(TestWorld world, Entity entity) {
        return entity.m_20182_().m_82554_(world.game.player.m_146892_());
    }

    @Test
    void selectLockCarryAndThrowMobsAndBlocks() {
        // The zombie stands far behind the pigs, out of the way until the throw at the end.
        TestWorld world = new TestWorld(dir, "hold rose_wand", "spawn pig -2 64 8", "spawn pig 2 64 8", "block 0 64 10 stone",
                "spawn zombie -2 64 24", "click middle");
        // Starting a selection costs 4 of the wand's 100 focus.
        assertEquals(96, focus(world));
        // Both pigs and the block are looked at in turn, each followed by at least one tick.
        world.run("look -2 64.5 8", "tick 1", "look 2 64.5 8", "tick 1", "look 0.5 64.5 10", "tick 4");
        List<Entity> pigs = world.all(EntityType.f_20510_);
        assertTrue(pigs.stream().allMatch(Entity::m_142038_));
        assertTrue(world.game.client().f_91061_.liveCounts().containsKey("minecraft:electric_spark"));

        // Taking the selection costs 2 more, leaves air where the block stood and turns the block
        // into a falling block entity.
        world.run("click middle", "tick 1");
        assertEquals(94, focus(world));
        assertTrue(world.game.level().m_8055_(new BlockPos(0, 64, 10)).m_60795_());
        Entity block = world.all(EntityType.f_20450_).get(0);
        double pigX = pigs.get(0).m_20185_();
        // Twenty ticks looking towards x 10 must carry the first pig more than 3 along x and the
        // block past x 3.
        world.run("look 10 64.5 8", "tick 20");
        assertTrue(pigs.get(0).m_20185_() > pigX + 3 && block.m_20185_() > 3);

        world.run("look -1 64.5 8", "tick 20");
        double before = distance(world, block);
        // Two scroll steps must push the block about 3.0 further from the player, within 0.3.
        world.run("scroll 2", "tick 20");
        assertEquals(before + 3.0, distance(world, block), 0.3);
        // Looking at the far zombie and left-clicking throws what is held, which must bring the
        // zombie below 20 health.
        world.run("look -2 65 24", "tick 10", "click left", "tick 20");
        assertTrue(world.mob(EntityType.f_20501_).m_21223_() < 20.0F);
    }

    @Test
    void anchoringHoldsMobsUnderABarrierForSixteenSecondsAndSetsBlocksBack() {
        // The pig and the dirt block are selected, taken and lifted for 20 ticks, and then the
        // falling block's position is rounded to a block position.
        TestWorld world = new TestWorld(dir, "hold rose_wand", "spawn pig 0 64 6", "block 2 64 6 dirt", "click middle", "look 0 64.5 6", "tick 1",
                "look 2.5 64.5 6.5", "tick 1", "click middle", "look 1 67 6", "tick 20");
        Entity falling = world.all(EntityType.f_20450_).get(0);
        BlockPos hung = BlockPos.m_274561_(falling.m_20185_(), falling.m_20186_(), falling.m_20189_());
        // The ctrl middle click must leave the pig above y 65 with m_20068_ set and
        // Blocks.f_50375_ above its head, while the carried block is set back as Blocks.f_50493_
        // and no falling block remains.
        world.run("click middle ctrl", "tick 1");
        LivingEntity pig = world.mob(EntityType.f_20510_);
        Vec3 anchored = pig.m_20182_();
        BlockPos above = BlockPos.m_274561_(pig.m_20185_(), pig.m_20186_() + pig.m_20206_(), pig.m_20189_());
        assertTrue(anchored.f_82480_ > 65.0 && pig.m_20068_());
        assertTrue(world.game.level().m_8055_(above).m_60713_(Blocks.f_50375_));
        assertTrue(world.game.level().m_8055_(hung).m_60713_(Blocks.f_50493_));
        assertTrue(world.all(EntityType.f_20450_).isEmpty());

        // After 300 ticks (15 seconds) the pig must not have moved; after 40 more (17 seconds in
        // all) it must have dropped over 0.5 with the block above gone, which brackets the
        // sixteen-second hold.
        world.run("tick 300");
        assertEquals(anchored.f_82480_, pig.m_20186_(), 0.01);
        world.run("tick 40");
        assertTrue(pig.m_20186_() < anchored.f_82480_ - 0.5);
        assertTrue(world.game.level().m_8055_(above).m_60795_());
    }

    @Test
    void focusCostsDrainRegenAndXpPayment() {
        // Selecting costs 4 and taking costs 2, leaving 94.
        TestWorld world = new TestWorld(dir, "hold rose_wand", "spawn pig 0 64 6", "look 0 64.5 6", "click middle", "tick 1", "click middle");
        assertEquals(94, focus(world));
        // Holding for 320 ticks must drain focus to about 92, and 400 ticks after release must
        // regenerate it to about 97, each within 1.
        world.run("tick 320");
        assertEquals(92, focus(world), 1);
        world.run("click middle", "tick 400");
        assertEquals(97, focus(world), 1);

        // With focus_recharge 3, 100 ticks reach the cap of 100.
        world.run("enchant focus_recharge 3", "tick 100");
        assertEquals(100, focus(world));

        // With focus forced to 0 and one xp level, the middle click must spend the level, leave
        // focus 6 and still reach stage 1.
        world.game.player.m_21205_().m_41784_().m_128405_("telekinesis_focus", 0);
        world.run("xp 1", "click middle", "tick 1");
        assertEquals(0, world.game.player.f_36079_);
        assertEquals(6, focus(world));
        assertEquals(1, WandsAndRosesExample.clientTelekinesisStage());

        // The right click ends that selection; with no focus and no xp left, the next middle click
        // is refused and the stage stays 0.
        world.run("click right", "tick 1");
        world.game.player.m_21205_().m_41784_().m_128405_("telekinesis_focus", 0);
        world.run("click middle", "tick 1");
        assertEquals(0, WandsAndRosesExample.clientTelekinesisStage());
    }

    @Test
    void onlyPlainBlocksCanBeTakenAndOnlyWhileBlocksAreEnabled() {
        // Bedrock and the chest are looked at during a selection, yet taking it must create no
        // falling block.
        TestWorld world = new TestWorld(dir, "hold rose_wand", "block 0 64 4 bedrock", "block 1 64 4 chest", "block 2 64 4 stone", "click middle");
        for (String look : List.of("look 0.5 64.5 4", "look 1.5 64.5 4")) {
            world.run(look, "tick 1");
        }
        world.run("click middle", "tick 1");
        assertTrue(world.all(EntityType.f_20450_).isEmpty());

        // With blocks disabled the stone cannot be taken. After re-enabling, the view still rests
        // on the stone and exactly one falling block appears.
        world.run("/wandsandroses telekinesis blocks false", "click middle", "look 2.5 64.5 4", "tick 1", "click middle", "tick 1");
        assertTrue(world.all(EntityType.f_20450_).isEmpty());
        world.run("/wandsandroses telekinesis blocks true", "click middle", "tick 1", "click middle", "tick 1");
        assertEquals(1, world.all(EntityType.f_20450_).size());
    }

    @Test
    void heldThingsStayBetweenTwoAndSixtyFourBlocks() {
        // Scroll -10 pulls the pig in until it stops about 2 from the player, within 0.6.
        TestWorld world = new TestWorld(dir, "hold rose_wand", "spawn pig 0 64 6", "look 0 64.5 6", "click middle", "tick 1", "click middle",
                "look 0 65.6 6", "scroll -10", "tick 30");
        LivingEntity pig = world.mob(EntityType.f_20510_);
        assertEquals(2.0, distance(world, pig), 0.6);
        // Scroll 40 keeps the hold at stage 2, but 2 more end it: stage 0 and the pig's m_20068_
        // flag cleared.
        world.run("scroll 40", "tick 1");
        assertEquals(2, WandsAndRosesExample.clientTelekinesisStage());
        world.run("scroll 2", "tick 1");
        assertEquals(0, WandsAndRosesExample.clientTelekinesisStage());
        assertFalse(pig.m_20068_());
    }

    @Test
    void selfTelekinesisFloatsTheCaster() {
        // With nothing selected, ctrl middle click lifts the caster, and scroll 5 with 20 ticks
        // must carry the player past z 3.
        TestWorld world = new TestWorld(dir, "hold rose_wand", "look 0 64 10", "click middle ctrl", "scroll 5", "tick 20");
        assertTrue(world.game.player.m_20068_());
        assertTrue(world.game.player.m_20189_() > 3.0);
        // Releasing restores gravity, and the player's MobEffects.f_19591_ instance must report 99
        // from m_19557_.
        world.run("click middle", "tick 1");
        assertFalse(world.game.player.m_20068_());
        assertEquals(99, world.game.player.m_21124_(MobEffects.f_19591_).m_19557_());

        // With self disabled and 100 ticks to regenerate, a ctrl middle click must not lift the
        // player.
        world.run("/wandsandroses telekinesis self false", "tick 100", "click middle ctrl", "tick 1");
        assertFalse(world.game.player.m_20068_());
        assertEquals(0, WandsAndRosesExample.clientTelekinesisStage());
    }

    @Test
    void timeSnareSlowsAndGoatifyTurnsMobsIntoGoatsForThirtySeconds() {
        TestWorld world = new TestWorld(dir, "hold rose_wand", "spawn zombie 0 64 8", "spawn pig 4 64 8", "spawn zombie 0 64 20",
                "look 0 65.5 8", "key 1", "tick 10");
        // Key 1 costs 20 of the 100 focus.
        assertEquals(80, focus(world));
        List<Entity> zombies = world.all(EntityType.f_20501_);
        // The near zombie and the pig must get MobEffects.f_19597_ with m_19564_ of 6, while the
        // zombie at z 20 gets none.
        assertEquals(6, ((LivingEntity) zombies.get(0)).m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(6, world.mob(EntityType.f_20510_).m_21124_(MobEffects.f_19597_).m_19564_());
        assertFalse(((LivingEntity) zombies.get(1)).m_21023_(MobEffects.f_19597_));

        // The health expected once the goat form ends is the value before key 2 minus 4.0 plus
        // 0.064, checked within 1e-3.
        float health = ((LivingEntity) zombies.get(0)).m_21223_() - 4.0F + 0.064F;
        world.run("key 2", "tick 10");
        // Key 2 must leave two f_147035_ entities and only the far zombie. After 600 more ticks
        // (30 seconds) they must be back, with the zombie found again by its m_20148_ value.
        assertEquals(2, world.all(EntityType.f_147035_).size());
        assertEquals(1, world.all(EntityType.f_20501_).size());
        world.run("tick 600");
        assertTrue(world.all(EntityType.f_147035_).isEmpty());
        LivingEntity back = (LivingEntity) world.game.level().m_8791_(zombies.get(0).m_20148_());
        assertEquals(health, back.m_21223_(), 1.0E-3);
        assertEquals(1, world.all(EntityType.f_20510_).size());

        // Focus 19 is one short of the 20 that key 1 took above, and key 1 must then produce no
        // MAGIC_THISTLE.
        world.game.player.m_21205_().m_41784_().m_128405_("telekinesis_focus", 19);
        world.run("key 1", "tick 1");
        assertTrue(world.all(WandsAndRoses.MAGIC_THISTLE.get()).isEmpty());
    }
}
