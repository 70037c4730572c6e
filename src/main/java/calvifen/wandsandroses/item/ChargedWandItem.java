/*
 * Wand whose hold charges rather than auto-fires: m_5929_ only shows charge particles and forces a
 * release after AUTO_RELEASE_TICKS, and m_5551_ turns the held time into a plain, charged or full
 * shot through BaseWandItem.fireShot. Wands with singleStageChargeTicks equal to FULL_CHARGE_TICKS
 * use two thresholds, 10 and 40 ticks; any other value is one charged threshold with no full
 * stage. createKind maps the base kind and the stage to a projectile variant, and playShotSound
 * swaps sounds for scorching and freezing.
 */
package calvifen.wandsandroses.item;

import calvifen.wandsandroses.particle.ModParticles;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ChargedWandItem extends BaseWandItem {
    private static final int CHARGED_RELEASE_TICKS = 10;
    private static final int FULL_CHARGE_TICKS = 40;
    private static final int AUTO_RELEASE_TICKS = 160;
    /**
     * Upper bound on ammo spent by a charged or full shot.
     */
    private static final int CHARGED_SHOT_AMMO_COST = 4;

    private final float chargedDamage;
    private final float fullDamage;
    /**
     * Equal to FULL_CHARGE_TICKS selects two stages; any other value is the lone charged
     * threshold, e.g. 30.
     */
    private final int singleStageChargeTicks;

    public ChargedWandItem(Item.Properties properties, MagicThistleKind kind, int maxShots,
            float chargedDamage, float fullDamage) {
        // Defaults to the two-stage behaviour.
        this(properties, kind, maxShots, chargedDamage, fullDamage, FULL_CHARGE_TICKS);
    }

    public ChargedWandItem(Item.Properties properties, MagicThistleKind kind, int maxShots,
            float chargedDamage, float fullDamage, int singleStageChargeTicks) {
        super(properties, kind, maxShots);
        this.chargedDamage = chargedDamage;
        this.fullDamage = fullDamage;
        this.singleStageChargeTicks = singleStageChargeTicks;
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (!(entity instanceof Player player) || WandDurability.isUnusable(stack, player)) {
            entity.m_5810_();
            return;
        }
        int ticksUsing = player.m_21252_();
        // Kinds other than these three show no particles but are still force-released.
        switch (getBaseKind()) {
            case SCORCHING -> ChargedWandChargeVisuals.spawnTwoStage(level, player, ticksUsing, CHARGED_RELEASE_TICKS,
                    FULL_CHARGE_TICKS, ModParticles.SCORCHING_CHARGE_GLOW.get(),
                    ModParticles.SCORCHING_FULL_CHARGE_CORE.get());
            case FREEZING -> ChargedWandChargeVisuals.spawnTwoStage(level, player, ticksUsing, CHARGED_RELEASE_TICKS,
                    FULL_CHARGE_TICKS, ModParticles.FREEZING_CHARGE_GLOW.get(),
                    ModParticles.FREEZING_FULL_CHARGE_CORE.get());
            case JINX -> ChargedWandChargeVisuals.spawnSingleStageJinx(level, player, ticksUsing, singleStageChargeTicks);
            default -> {
            }
        }
        // At 160 held ticks or more, m_21253_ is called on the player.
        if (ticksUsing >= AUTO_RELEASE_TICKS) {
            player.m_21253_();
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player) || WandDurability.isUnusable(stack, player)) {
            return;
        }
        // Held ticks from the remaining time: timeLeft 71960 gives 72000 - 71960 = 40.
        int ticksUsing = m_8105_(stack) - timeLeft;
        // Two-stage wands count as charged from 10 ticks; a single-stage wand with 30 needs 30.
        int chargedThreshold = singleStageChargeTicks == FULL_CHARGE_TICKS
                ? CHARGED_RELEASE_TICKS
                : singleStageChargeTicks;
        boolean charged = ticksUsing >= chargedThreshold;
        if (!charged) {
            fireShot(level, player, stack, createKind(false, false), 4.0F, 1);
        } else {
            // Full charge exists only for two-stage wands held at least 40 ticks.
            boolean full = singleStageChargeTicks == FULL_CHARGE_TICKS && ticksUsing >= FULL_CHARGE_TICKS;
            // The cost is capped by the shots left and is at least 1, so with 2 left the shot
            // costs 2, empties the magazine and starts the reload.
            int availableCost = Math.max(1, Math.min(CHARGED_SHOT_AMMO_COST, getShotsLeft(stack)));
            // A scepter with 12 and 16 released at 25 ticks fires SCORCHING_CHARGED for 12; at 40
            // ticks SCORCHING_FULL for 16.
            fireShot(level, player, stack, createKind(true, full), full ? fullDamage : chargedDamage, availableCost);
        }
    }

    @Override
    protected MagicThistleKind createKind(boolean charged, boolean fullCharge) {
        // super.createKind(false, false) yields the base kind, whatever the flags.
        return switch (super.createKind(false, false)) {
            case SCORCHING -> fullCharge ? MagicThistleKind.SCORCHING_FULL
                    : charged ? MagicThistleKind.SCORCHING_CHARGED : MagicThistleKind.SCORCHING;
            case FREEZING -> fullCharge ? MagicThistleKind.FREEZING_FULL
                    : charged ? MagicThistleKind.FREEZING_CHARGED : MagicThistleKind.FREEZING;
            // Jinx has no full variant, so fullCharge is ignored.
            case JINX -> charged ? MagicThistleKind.JINX_CHARGED : MagicThistleKind.JINX;
            default -> super.createKind(false, false);
        };
    }

    @Override
    protected void playShotSound(Level level, Player player) {
        // Scorching plays a single sound in place of both base sounds; freezing keeps the base
        // pair at other volumes and pitches.
        if (getBaseKind() == MagicThistleKind.SCORCHING) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11874_, SoundSource.PLAYERS, 0.65F, 1.15F);
        } else if (getBaseKind() == MagicThistleKind.FREEZING) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 0.45F, 1.25F);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12520_, SoundSource.PLAYERS, 0.14F, 1.95F);
        } else {
            super.playShotSound(level, player);
        }
    }
}
