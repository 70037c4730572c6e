/*
 * Spawns charge particles at a point just ahead of the player's eyes: a core particle that grows
 * with eased charge progress and, once the last stage is reached, orbit particles circling that
 * point across the look direction. spawnTwoStage serves wands with charged and full thresholds,
 * spawnSingleStageJinx the single jinx threshold; both return early unless level.m_5776_() is true
 * and ticksUsing is positive. The class keeps no state and is called from ChargedWandItem.m_5929_
 * with the current hold time.
 */
package calvifen.wandsandroses.item;

import calvifen.wandsandroses.particle.ModParticles;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Client-side charge particles shown while charged wands are being held. */
final class ChargedWandChargeVisuals {
    private ChargedWandChargeVisuals() {
    }

    static void spawnTwoStage(Level level, Player player, int ticksUsing, int chargedTicks, int fullChargeTicks,
            SimpleParticleType chargedParticle, SimpleParticleType fullChargeParticle) {
        if (!level.m_5776_() || ticksUsing <= 0) {
            return;
        }
        boolean fullReady = ticksUsing >= fullChargeTicks;
        // Progress is measured against the next threshold: with 10 and 40, five ticks give 0.5,
        // ticks 10 to 39 stay at 1.0, and from 40 on the full-stage particle is used.
        int target = fullReady ? fullChargeTicks : chargedTicks;
        float progress = Math.min(1.0F, ticksUsing / (float) target);
        spawnCore(level, player, fullReady ? fullChargeParticle : chargedParticle, progress, fullReady ? 2.6F : 1.9F);
        if (fullReady) {
            // The orbit reuses the charged-stage particle, one point only.
            spawnOrbit(level, player, chargedParticle, ticksUsing, 1);
        }
    }

    static void spawnSingleStageJinx(Level level, Player player, int ticksUsing, int chargedTicks) {
        if (!level.m_5776_() || ticksUsing <= 0) {
            return;
        }
        float progress = Math.min(1.0F, ticksUsing / (float) chargedTicks);
        spawnCore(level, player, ModParticles.JINX_CHARGE_GLOW.get(), progress,
                ticksUsing >= chargedTicks ? 2.4F : 1.8F);
        if (ticksUsing >= chargedTicks) {
            // Six orbit points, evenly spaced.
            spawnOrbit(level, player, ModParticles.JINX_WHITE_GLOW.get(), ticksUsing, 6);
        }
    }

    private static void spawnCore(Level level, Player player, SimpleParticleType particle, float progress, float maxSize) {
        Vec3 point = chargePoint(player);
        // smoothstep easing of the charge progress
        float eased = progress * progress * (3.0F - 2.0F * progress);
        // Scale runs from 0.35 at progress 0 to 0.35 + maxSize at 1; at 0.5 the eased value is
        // 0.5, so with 2.6 the scale is 1.65. It is passed in the first of the three trailing
        // arguments.
        float scale = 0.35F + eased * maxSize;
        level.m_7106_(particle, point.f_82479_, point.f_82480_, point.f_82481_, scale, 0.0D, 0.0D);
    }

    private static void spawnOrbit(Level level, Player player, SimpleParticleType particle, int ticksUsing, int count) {
        Vec3 forward = player.m_20154_().m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        // When forward is nearly parallel to world up the first result is close to zero length, so
        // the x axis is used instead.
        if (right.m_82556_() < 1.0E-3D) {
            right = forward.m_82537_(new Vec3(1.0D, 0.0D, 0.0D));
        }
        right = right.m_82541_();
        Vec3 up = forward.m_82537_(right).m_82541_();
        double spin = ticksUsing * 0.55D;
        for (int i = 0; i < count; i++) {
            // Spins 0.55 radians per tick with points spread by 2π / count on a 0.22 radius; six
            // points sit 60 degrees apart.
            double angle = spin + (Math.PI * 2.0D * i / count);
            Vec3 point = chargePoint(player)
                    .m_82549_(right.m_82490_(Math.cos(angle) * 0.22D))
                    .m_82549_(up.m_82490_(Math.sin(angle) * 0.22D));
            level.m_7106_(particle, point.f_82479_, point.f_82480_, point.f_82481_, 0.45D, 0.0D, 0.0D);
        }
    }

    private static Vec3 chargePoint(Player player) {
        // 1.05 blocks along the look vector from the eyes, lowered by 0.06.
        return player.m_146892_()
                .m_82549_(player.m_20154_().m_82490_(1.05D))
                .m_82520_(0.0D, -0.06D, 0.0D);
    }
}
