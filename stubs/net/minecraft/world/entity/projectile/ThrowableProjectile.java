// Stand-in for Minecraft's ThrowableProjectile (the game is not available here): called members only.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_7678_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_(), shooter.m_146908_(), shooter.m_146909_());
        m_5602_(shooter);
    }

    protected float m_7139_() {
        return 0.03F;
    }

    // Hit scan along this tick's motion (blocks, then the nearest entity before them), then the move.
    @Override
    public void m_8119_() {
        baseTick();
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        Entity nearest = null;
        Vec3 nearestPoint = null;
        for (Entity candidate : m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1.0), this::m_5603_)) {
            Optional<Vec3> point = candidate.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (point.isPresent() && (nearestPoint == null || from.m_82557_(point.get()) < from.m_82557_(nearestPoint))) {
                nearest = candidate;
                nearestPoint = point.get();
            }
        }
        if (nearest != null) {
            hit = new EntityHitResult(nearest, nearestPoint);
        }
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
        }
        if (m_213877_()) {
            return;
        }
        Vec3 motion = m_20184_();
        m_6034_(from.f_82479_ + motion.f_82479_, from.f_82480_ + motion.f_82480_, from.f_82481_ + motion.f_82481_);
        // Drag stays 0.99 even in water in this stub, whereas Minecraft's throwable projectile
        // slows by 0.8 in water.
        m_20256_(motion.m_82490_(0.99).m_82520_(0.0, -m_7139_(), 0.0));
    }
}
