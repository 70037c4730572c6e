/*
 * A homing projectile that carries a MagicThistleKind and a direct damage value in synced entity
 * data, so client and server both see them. On the client each update draws a particle trail, plus
 * orbiting glows for some kinds. On the server it steers toward a target stored by UUID and
 * removes itself once its lifetime is used up. When it hits an entity it deals the synced damage
 * and applies an effect chosen by kind. Any hit then triggers a splash on nearby living entities,
 * sends event byte 3 so clients draw a burst, and discards the bolt. Protected allies of the owner
 * are skipped when targeting, steering, colliding and splashing.
 */
package calvifen.wandsandroses.entity;

import calvifen.wandsandroses.WandsAndRoses;
import calvifen.wandsandroses.effect.JinxEffect;
import calvifen.wandsandroses.item.MagicThistleKind;
import calvifen.wandsandroses.item.ModItems;
import calvifen.wandsandroses.item.WandAbilityManager;
import calvifen.wandsandroses.particle.ModParticles;
import calvifen.wandsandroses.util.AllyProtection;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class MagicThistleEntity extends ThrowableItemProjectile {
    /**
     * The kind is stored as its enum ordinal; kind() maps it back and falls back to ROSE if the
     * index is out of range.
     */
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.m_135353_(MagicThistleEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DIRECT_DAMAGE =
            SynchedEntityData.m_135353_(MagicThistleEntity.class, EntityDataSerializers.f_135029_);

    /**
     * 64 blocks, squared so it can be compared with squared distances without square roots.
     */
    private static final double HOMING_RANGE_SQR = 64.0 * 64.0;
    /**
     * Blend weight for steering: each tick the velocity moves 16 percent of the way toward the
     * ideal direction before being rescaled.
     */
    private static final double HOMING_STRENGTH = 0.16;
    /**
     * Steering rescales the velocity to this length, so a bolt with a live target moves 1.35
     * blocks per tick.
     */
    private static final double BOLT_SPEED = 1.35;
    /**
     * 10 seconds at 20 ticks per second plus 7 ticks, which is 207 ticks; the server discards the
     * bolt once the tick count passes this.
     */
    private static final int MAX_LIFETIME_TICKS = 10 * 20 + 7;

    /**
     * Not part of synced data; only the server-side steering reads it, and it is cleared for good
     * once the target is lost.
     */
    private UUID targetUuid;
    private double homingRangeSqr = HOMING_RANGE_SQR;

    public MagicThistleEntity(EntityType<? extends MagicThistleEntity> type, Level level) {
        super(type, level);
    }

    public MagicThistleEntity(Level level, LivingEntity owner, MagicThistleKind kind, float directDamage) {
        this(level, owner, kind, directDamage, 64.0);
    }

    /**
     * The range is squared here to match the squared-distance check; for example, 32 becomes 1024.
     */
    public MagicThistleEntity(Level level, LivingEntity owner, MagicThistleKind kind, float directDamage, double homingRange) {
        super(WandsAndRoses.MAGIC_THISTLE.get(), owner, level);
        // These writes overwrite the defaults registered in m_8097_, which the superclass
        // constructor has already set up.
        this.f_19804_.m_135381_(KIND, kind.ordinal());
        this.f_19804_.m_135381_(DIRECT_DAMAGE, directDamage);
        this.homingRangeSqr = homingRange * homingRange;
        // Size depends on the kind, which is only known now
        this.m_6210_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults used by entities built with the type-only constructor: ROSE with 4 damage.
        this.f_19804_.m_135372_(KIND, MagicThistleKind.ROSE.ordinal());
        this.f_19804_.m_135372_(DIRECT_DAMAGE, 4.0F);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.IMBUED_ROSE_PETALS.get();
    }

    public void setTarget(Entity target) {
        // An ally leaves the bolt unguided rather than keeping any earlier target.
        if (isProtectedAlly(target)) {
            this.targetUuid = null;
            return;
        }
        this.targetUuid = target.m_20148_();
    }

    @Override
    public void m_8119_() {
        if (this.m_9236_().m_5776_()) {
            spawnTrail();
        } else {
            // Steering runs before the superclass update, so that update uses the adjusted
            // velocity this tick.
            steerTowardTarget();
            if (this.f_19797_ > MAX_LIFETIME_TICKS) {
                this.m_146870_();
                // Returning skips the superclass update, so a discarded bolt does no more work
                // this tick.
                return;
            }
        }
        super.m_8119_();
    }

    private void spawnTrail() {
        Vec3 velocity = this.m_20184_();
        Vec3 currentPosition = this.m_20182_();
        // On the first tick or two the stored previous coordinates may not describe a real earlier
        // position, so one velocity step back is used instead.
        Vec3 previousPosition = this.f_19797_ <= 1 ? currentPosition.m_82546_(velocity) : new Vec3(this.f_19790_, this.f_19791_, this.f_19792_);

        int trailSamples = getTrailSamplesPerTick();
        for (int i = 0; i < trailSamples; i++) {
            // Spreads samples evenly from 0 to 1 inclusive; 4 samples give 0, 1/3, 2/3 and 1.
            // Math.max prevents division by zero when there is a single sample.
            double progress = (double) i / Math.max(1, trailSamples - 1);
            Vec3 smoothPosition = previousPosition.m_82549_(currentPosition.m_82546_(previousPosition).m_82490_(progress));
            Vec3 offset = randomOffset(getTrailRadius());
            Vec3 particlePosition = smoothPosition.m_82549_(offset);
            this.m_9236_().m_7106_(
                    particle(),
                    particlePosition.f_82479_,
                    particlePosition.f_82480_,
                    particlePosition.f_82481_,
                    randomSpeed(),
                    randomSpeed() * 0.5,
                    randomSpeed()
            );
        }

        // Only these two kinds add orbiting glows on top of the trail.
        if (kind() == MagicThistleKind.SCORCHING_FULL) {
            spawnOrbit(ModParticles.SCORCHING_GLOW.get(), 2, 0.46, 0.75);
        } else if (kind() == MagicThistleKind.JINX_CHARGED) {
            spawnOrbit(ModParticles.JINX_WHITE_GLOW.get(), 1, 0.36, 0.85);
        }
    }

    private Vec3 randomOffset(double scale) {
        // Each axis is uniform in [-scale, scale).
        return new Vec3(
                (this.f_19796_.m_188500_() * 2.0 - 1.0) * scale,
                (this.f_19796_.m_188500_() * 2.0 - 1.0) * scale,
                (this.f_19796_.m_188500_() * 2.0 - 1.0) * scale
        );
    }

    private double randomSpeed() {
        // Gives a small drift of up to 0.025 in either direction.
        return (this.f_19796_.m_188500_() * 2.0 - 1.0) * 0.025;
    }

    private SimpleParticleType particle() {
        // TIME_SNARE and GOATIFY reuse other kinds' particles; any unlisted kind, including ROSE,
        // uses the rose glow.
        return switch (kind()) {
            case TOXIC -> ModParticles.TOXIC_GLOW.get();
            case SCORCHING -> ModParticles.SCORCHING_GLOW.get();
            case SCORCHING_CHARGED -> ModParticles.SCORCHING_CHARGED_GLOW.get();
            case SCORCHING_FULL -> ModParticles.SCORCHING_FULL_CHARGE_GLOW.get();
            case FREEZING -> ModParticles.FREEZING_GLOW.get();
            case FREEZING_CHARGED -> ModParticles.FREEZING_CHARGED_GLOW.get();
            case FREEZING_FULL -> ModParticles.FREEZING_FULL_CHARGE_GLOW.get();
            case JINX, JINX_CHARGED -> ModParticles.JINX_GLOW.get();
            case TIME_SNARE -> ModParticles.FREEZING_FULL_CHARGE_GLOW.get();
            case GOATIFY -> ModParticles.JINX_WHITE_GLOW.get();
            default -> ModParticles.ROSE_GLOW.get();
        };
    }

    @Override
    public void m_7822_(byte id) {
        // Byte 3 is what m_6532_ broadcasts just before discarding, so clients draw an impact
        // burst whose count and spread depend on the kind. The vertical speed uses abs so the
        // burst drifts upward.
        if (id == 3) {
            for (int i = 0; i < getImpactBurstCount(); i++) {
                Vec3 particlePosition = this.m_20182_().m_82549_(randomOffset(getImpactBurstRadius()));
                this.m_9236_().m_7106_(
                        particle(),
                        particlePosition.f_82479_,
                        particlePosition.f_82480_,
                        particlePosition.f_82481_,
                        randomSpeed() * 2.0,
                        Math.abs(randomSpeed()) * 2.0,
                        randomSpeed() * 2.0
                );
            }
            return;
        }
        super.m_7822_(id);
    }

    private void spawnOrbit(SimpleParticleType orbitParticle, int count, double radius, double speed) {
        // Builds two unit axes at right angles to the flight direction and spaces count particles
        // evenly around a circle that turns with the tick count.
        Vec3 velocity = this.m_20184_().m_82541_();
        Vec3 side = velocity.m_82537_(new Vec3(0.0, 1.0, 0.0));
        // When flying almost straight up or down, the cross product with vertical is near zero, so
        // the X axis is used instead.
        if (side.m_82556_() < 0.001) {
            side = velocity.m_82537_(new Vec3(1.0, 0.0, 0.0));
        }
        side = side.m_82541_();
        Vec3 up = velocity.m_82537_(side).m_82541_();

        // The angle advances speed radians per tick; at tick 10 with speed 0.75 it is 7.5 radians,
        // and with count 2 the second particle sits PI ahead of the first.
        double angle = this.f_19797_ * speed;
        for (int i = 0; i < count; i++) {
            double arcAngle = angle + Math.PI * 2.0 * i / count;
            Vec3 offset = side.m_82490_(Math.cos(arcAngle) * radius)
                    .m_82549_(up.m_82490_(Math.sin(arcAngle) * radius
                            + (orbitParticle == ModParticles.JINX_WHITE_GLOW.get() ? 0.12 : 0.0)));
            Vec3 position = this.m_20182_().m_82549_(offset);
            this.m_9236_().m_7106_(orbitParticle, position.f_82479_, position.f_82480_, position.f_82481_, 0.0, 0.0, 0.0);
        }
    }

    private void steerTowardTarget() {
        if (this.targetUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        Entity target = serverLevel.m_8791_(this.targetUuid);
        // The target is dropped if it is not living, is dead, has become an ally, or is out of
        // range; nothing here picks a new one afterwards.
        if (!(target instanceof LivingEntity livingTarget) || !livingTarget.m_6084_() || isProtectedAlly(livingTarget) || this.m_20280_(livingTarget) > this.homingRangeSqr) {
            this.targetUuid = null;
            return;
        }

        Vec3 desiredDirection = livingTarget.m_146892_().m_82546_(this.m_20182_()).m_82541_().m_82490_(BOLT_SPEED);
        // Blends the current velocity toward the desired one, then restores the speed. For
        // example, (1.35,0,0) toward (0,0,1.35) blends to (1.134,0,0.216), which rescales to about
        // (1.326,0,0.253).
        Vec3 steered = this.m_20184_().m_165921_(desiredDirection, HOMING_STRENGTH).m_82541_().m_82490_(BOLT_SPEED);
        this.m_20256_(steered);
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // Allies fail this check, so the bolt passes through them instead of hitting.
        return super.m_5603_(target) && !isProtectedAlly(target);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        // The ally check is repeated here so no damage or effect reaches an ally even when this
        // hit handler is reached.
        if (isProtectedAlly(target)) {
            return;
        }
        float damage = this.f_19804_.m_135370_(DIRECT_DAMAGE);
        // Only plain JINX doubles its damage, so 4 damage becomes 8 against a target that is
        // already jinxed.
        if (kind() == MagicThistleKind.JINX && target instanceof LivingEntity livingTarget && JinxEffect.isJinxed(livingTarget)) {
            damage *= 2.0F;
        }

        target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), damage);

        if (target instanceof LivingEntity livingTarget) {
            applyDirectEffect(livingTarget);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // The superclass dispatches to the entity-hit handler first, so direct damage lands before
        // the splash. A block hit leaves splashSource null, so no nearby entity is excluded.
        super.m_6532_(result);
        if (!this.m_9236_().m_5776_()) {
            LivingEntity splashSource = result instanceof EntityHitResult entityHitResult && entityHitResult.m_82443_() instanceof LivingEntity livingTarget
                    ? livingTarget
                    : null;
            applySplash(splashSource);
            this.m_9236_().m_7605_(this, (byte) 3);
            this.m_146870_();
        }
    }

    private void applyDirectEffect(LivingEntity target) {
        // Kinds not listed, such as ROSE, add nothing beyond the damage. Scorching kinds set 4
        // seconds of fire; the freezing kinds pass 3 or 9 to FreezeTracker.
        switch (kind()) {
            case TOXIC -> applySelectedPoison(target);
            case SCORCHING, SCORCHING_CHARGED, SCORCHING_FULL -> target.m_20254_(4);
            case FREEZING -> FreezeTracker.addNormalFreezeStack(target);
            case FREEZING_CHARGED -> FreezeTracker.freezeForDuration(target, 3);
            case FREEZING_FULL -> FreezeTracker.freezeForDuration(target, 9);
            case JINX -> {
                // JINX only doubles its damage against Jinxed targets, so no extra curse is applied here.
            }
            // The jinx lasts 280 ticks and is credited to the owner, or to the target itself if
            // the owner is not living.
            case JINX_CHARGED -> JinxEffect.applyJinx(target, 14 * 20, this.m_19749_() instanceof LivingEntity livingOwner ? livingOwner : target);
            // 140 ticks at amplifier 6.
            case TIME_SNARE -> target.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 7 * 20, 6), this.m_19749_());
            case GOATIFY -> {
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    WandAbilityManager.goatify(serverLevel, target);
                }
            }
        }
    }

    private void applySplash(LivingEntity directTarget) {
        // A range of zero means no splash and no ability particles; this covers the scorching
        // kinds, ROSE, JINX, plain FREEZING and any other unlisted kind.
        double splashRange = switch (kind()) {
            case SCORCHING_CHARGED, SCORCHING_FULL -> 0.0;
            case TOXIC, FREEZING_CHARGED, FREEZING_FULL, JINX_CHARGED -> 4.0;
            case TIME_SNARE -> 8.0;
            case GOATIFY -> 8.0;
            default -> 0.0;
        };
        if (splashRange <= 0.0 || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        spawnAbilityImpactParticles(serverLevel);

        AABB splashBox = this.m_20191_().m_82400_(splashRange);
        for (LivingEntity nearby : this.m_9236_().m_6443_(LivingEntity.class, splashBox, LivingEntity::m_6084_)) {
            // The inflated box reaches into its corners, so the squared-distance test trims it to
            // a sphere; a range of 4 allows squared distances up to 16.
            if (nearby == directTarget || isProtectedAlly(nearby) || nearby.m_20280_(this) > splashRange * splashRange) {
                continue;
            }
            switch (kind()) {
                case TOXIC -> applySelectedPoison(nearby);
                case FREEZING_CHARGED -> {
                    // Unlike toxic and jinx, freezing splashes also deal the full direct damage to
                    // each bystander.
                    nearby.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), this.f_19804_.m_135370_(DIRECT_DAMAGE));
                    FreezeTracker.freezeForDuration(nearby, 3);
                }
                case FREEZING_FULL -> {
                    nearby.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), this.f_19804_.m_135370_(DIRECT_DAMAGE));
                    FreezeTracker.freezeForDuration(nearby, 9);
                }
                case JINX_CHARGED -> JinxEffect.applyJinx(nearby, 14 * 20, this.m_19749_() instanceof LivingEntity livingOwner ? livingOwner : nearby);
                case TIME_SNARE -> nearby.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 7 * 20, 6), this.m_19749_());
                case GOATIFY -> WandAbilityManager.goatify(serverLevel, nearby);
            }
        }
    }

    private void spawnAbilityImpactParticles(ServerLevel serverLevel) {
        // Server-broadcast particles and a sound play only for TIME_SNARE and GOATIFY; other
        // splashing kinds rely on the client burst alone.
        switch (kind()) {
            case TIME_SNARE -> {
                serverLevel.m_8767_(ModParticles.FREEZING_FULL_CHARGE_GLOW.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 48, 2.8, 0.75, 2.8, 0.05);
                serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 0.75F, 0.65F);
            }
            case GOATIFY -> {
                serverLevel.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 64, 2.8, 0.75, 2.8, 0.03);
                serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_144163_, SoundSource.PLAYERS, 0.9F, 1.25F);
            }
            default -> {
            }
        }
    }

    private void applySelectedPoison(LivingEntity target) {
        // Amplifier 1 for 80 ticks. Undead-like targets, and targets for which m_7301_ rejects
        // this instance, get the mod's ZOMBIE_POISONED effect instead, with the same duration and
        // amplifier.
        MobEffectInstance vanillaPoison = new MobEffectInstance(MobEffects.f_19614_, 4 * 20, 1);
        if (!isUndeadLike(target) && target.m_7301_(vanillaPoison)) {
            target.m_147207_(vanillaPoison, this.m_19749_());
            return;
        }

        target.m_147207_(new MobEffectInstance(WandsAndRoses.ZOMBIE_POISONED.get(), 4 * 20, 1), this.m_19749_());
    }

    private static boolean isUndeadLike(LivingEntity target) {
        ResourceLocation entityId = EntityType.m_20613_(target.m_6095_());
        String path = entityId.m_135815_();
        // A substring match on the registry path, so any id containing these words counts, such as
        // "zombie_villager".
        return path.contains("zombie") || path.contains("skeleton") || path.contains("drowned") || path.contains("husk") || path.contains("stray");
    }

    private boolean isProtectedAlly(Entity target) {
        return AllyProtection.isProtectedAlly(target, this.m_19749_());
    }

    private MagicThistleKind kind() {
        int kindIndex = this.f_19804_.m_135370_(KIND);
        MagicThistleKind[] kinds = MagicThistleKind.values();
        if (kindIndex < 0 || kindIndex >= kinds.length) {
            return MagicThistleKind.ROSE;
        }
        return kinds[kindIndex];
    }

    private boolean isChargedLike() {
        // These seven kinds get the larger trail, burst and hitbox sizes.
        return switch (kind()) {
            case SCORCHING_CHARGED, SCORCHING_FULL, FREEZING_CHARGED, FREEZING_FULL, JINX_CHARGED, TIME_SNARE, GOATIFY -> true;
            default -> false;
        };
    }

    private double getTrailRadius() {
        // Specific kinds are checked before the charged default, so FREEZING_FULL gets 0.30 rather
        // than 0.26.
        if (kind() == MagicThistleKind.TIME_SNARE || kind() == MagicThistleKind.GOATIFY) {
            return 0.24;
        }
        if (kind() == MagicThistleKind.FREEZING_FULL) {
            return 0.30;
        }
        if (kind() == MagicThistleKind.JINX) {
            return 0.14;
        }
        return isChargedLike() ? 0.26 : 0.10;
    }

    private int getTrailSamplesPerTick() {
        // FREEZING_FULL uses 10 samples, other charged kinds 8, and the rest 4.
        if (kind() == MagicThistleKind.FREEZING_FULL) {
            return 10;
        }
        return isChargedLike() ? 8 : 4;
    }

    private int getImpactBurstCount() {
        // After the specific cases, JINX_CHARGED is the only charged kind left to get 24;
        // uncharged kinds get 10.
        if (kind() == MagicThistleKind.TIME_SNARE || kind() == MagicThistleKind.GOATIFY) {
            return 36;
        }
        if (kind() == MagicThistleKind.FREEZING_FULL) {
            return 30;
        }
        if (kind() == MagicThistleKind.FREEZING_CHARGED) {
            return 26;
        }
        if (kind() == MagicThistleKind.SCORCHING_CHARGED || kind() == MagicThistleKind.SCORCHING_FULL) {
            return 26;
        }
        return isChargedLike() ? 24 : 10;
    }

    private double getImpactBurstRadius() {
        // Follows the same order as the burst count; JINX_CHARGED falls to 0.45 and uncharged
        // kinds to 0.18.
        if (kind() == MagicThistleKind.TIME_SNARE || kind() == MagicThistleKind.GOATIFY) {
            return 0.70;
        }
        if (kind() == MagicThistleKind.FREEZING_FULL) {
            return 0.55;
        }
        if (kind() == MagicThistleKind.FREEZING_CHARGED) {
            return 0.47;
        }
        if (kind() == MagicThistleKind.SCORCHING_CHARGED || kind() == MagicThistleKind.SCORCHING_FULL) {
            return 0.47;
        }
        return isChargedLike() ? 0.45 : 0.18;
    }

    @Override
    protected float m_7139_() {
        return 0.0F;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // This set matches isChargedLike. The constructor calls m_6210_ after writing the kind so
        // the size reflects it.
        return switch (kind()) {
            case SCORCHING_CHARGED, SCORCHING_FULL, FREEZING_CHARGED, FREEZING_FULL, JINX_CHARGED, TIME_SNARE, GOATIFY -> EntityDimensions.m_20395_(0.65F, 0.65F);
            default -> EntityDimensions.m_20395_(0.25F, 0.25F);
        };
    }
}
