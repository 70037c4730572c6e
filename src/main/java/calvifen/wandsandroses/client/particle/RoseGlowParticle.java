/*
 * Builds textured particles that shrink, fade and turn over their lifetime, with one class behind
 * many spawn variants. Every provider except JinxWhiteProvider doubles the incoming speeds. Each
 * then picks a size multiplier: the default 1.0, 2.6 or 2.8 in the Charged and FullCharge
 * providers, or 0.45 for JinxWhite. It then calls m_107253_ with three values, several of them
 * randomised from the level's f_46441_. The constructor fixes the starting values and a random
 * f_107231_. m_5989_ then recomputes f_107663_ and f_107230_ from the ratio of f_107224_ to
 * f_107225_ and advances f_107231_.
 */
package calvifen.wandsandroses.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class RoseGlowParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    /**
     * initialSize and initialAlpha hold the starting values so m_5989_ scales from them on every
     * call instead of from the current, already reduced values.
     */
    private final float initialSize;
    private final float initialAlpha;

    private RoseGlowParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        // Delegates with a multiplier of 1.0F, so the plain variants keep the unscaled size.
        this(level, x, y, z, xd, yd, zd, sprites, 1.0F);
    }

    private RoseGlowParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites, float sizeMultiplier) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;

        this.f_107219_ = false;
        this.f_172258_ = 0.96F;
        // The multiplier applies to the whole randomised base. A draw of 0.5 gives 0.22, which
        // becomes 0.572 at 2.6, 0.616 at 2.8 and 0.099 at 0.45.
        this.initialSize = (0.18F + this.f_107223_.m_188501_() * 0.08F) * sizeMultiplier;
        this.initialAlpha = 0.95F;
        this.f_107663_ = initialSize;
        // f_107225_ is 8 plus m_188503_(5) and serves as the divisor for life in m_5989_.
        this.f_107225_ = 8 + this.f_107223_.m_188503_(5);
        // The starting f_107231_ is a random fraction of a full turn, so particles spawned
        // together do not all share one angle.
        this.f_107231_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2F);
        this.m_108339_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The float casts keep the ratio fractional; integer division would leave it at 0 for most
        // of the lifetime.
        float life = (float) this.f_107224_ / (float) this.f_107225_;
        // Size and f_107230_ both fall linearly to 0 at life 1. With initialSize 0.22 and life
        // 0.5, size is 0.11 and f_107230_ is 0.475.
        this.f_107663_ = initialSize * (1.0F - life);
        this.f_107230_ = initialAlpha * (1.0F - life);
        // f_107204_ is copied before the increment, so it holds the previous call's angle.
        // Swapping these two lines would make them equal.
        this.f_107204_ = this.f_107231_;
        // The angle grows by 0.35 on every call with no wrap-around.
        this.f_107231_ += 0.35F;
        this.m_108339_(sprites);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Doubling the speeds makes the particle travel twice as fast as the caller requested.
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed * 2.0D, ySpeed * 2.0D, zSpeed * 2.0D, sprites);
            // The first value is fixed at 1.0. The second is 0.10 plus 0.22 times a draw, and the
            // third is 0.72 plus 0.20 times a draw; a draw of 0.5 in each gives (1.0, 0.21, 0.82).
            particle.m_107253_(1.0F, 0.10F + level.f_46441_.m_188501_() * 0.22F, 0.72F + level.f_46441_.m_188501_() * 0.20F);
            return particle;
        }
    }


    public static class ToxicProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ToxicProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed * 2.0D, ySpeed * 2.0D, zSpeed * 2.0D, sprites);
            // Here the second value is pinned at 1.0 and the other two vary.
            particle.m_107253_(0.35F + level.f_46441_.m_188501_() * 0.20F, 1.0F, 0.05F + level.f_46441_.m_188501_() * 0.14F);
            return particle;
        }
    }

    public static class ScorchingProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ScorchingProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed * 2.0D, ySpeed * 2.0D, zSpeed * 2.0D, sprites);
            // Only the second value varies. A draw of 0.5 gives (1.0, 0.46, 0.03).
            particle.m_107253_(1.0F, 0.32F + level.f_46441_.m_188501_() * 0.28F, 0.03F);
            return particle;
        }
    }

    public static class ChargedScorchingProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ChargedScorchingProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The 2.6 multiplier makes this variant start 2.6 times as large as
            // ScorchingProvider's for the same draw.
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed * 2.0D, ySpeed * 2.0D, zSpeed * 2.0D, sprites, 2.6F);
            particle.m_107253_(1.0F, 0.42F + level.f_46441_.m_188501_() * 0.28F, 0.02F);
            return particle;
        }
    }

    public static class FullChargeScorchingProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public FullChargeScorchingProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed * 2.0D, ySpeed * 2.0D, zSpeed * 2.0D, sprites, 2.6F);
            // This provider keeps the 2.6 multiplier but pins the third value at 1.0 instead of
            // the first.
            particle.m_107253_(0.35F + level.f_46441_.m_188501_() * 0.18F, 0.82F + level.f_46441_.m_188501_() * 0.16F, 1.0F);
            return particle;
        }
    }

    public static class FreezingProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public FreezingProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed * 2.0D, ySpeed * 2.0D, zSpeed * 2.0D, sprites);
            // The first value is fixed at 0.12 and the third at 1.0; only the second varies, from
            // a base of 0.55.
            particle.m_107253_(0.12F, 0.55F + level.f_46441_.m_188501_() * 0.22F, 1.0F);
            return particle;
        }
    }

    public static class ChargedFreezingProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ChargedFreezingProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The same 2.6 multiplier as the other Charged variant, with a fixed first value of
            // 0.25.
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed * 2.0D, ySpeed * 2.0D, zSpeed * 2.0D, sprites, 2.6F);
            particle.m_107253_(0.25F, 0.75F + level.f_46441_.m_188501_() * 0.18F, 1.0F);
            return particle;
        }
    }

    public static class FullChargeFreezingProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public FullChargeFreezingProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The largest multiplier here, 2.8. A draw of 0.5 gives an initialSize of 0.616.
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed * 2.0D, ySpeed * 2.0D, zSpeed * 2.0D, sprites, 2.8F);
            particle.m_107253_(0.78F + level.f_46441_.m_188501_() * 0.15F, 0.95F, 1.0F);
            return particle;
        }
    }

    public static class JinxProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public JinxProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed * 2.0D, ySpeed * 2.0D, zSpeed * 2.0D, sprites);
            // The second value stays at 0.02 while the first and third vary.
            particle.m_107253_(0.30F + level.f_46441_.m_188501_() * 0.10F, 0.02F, 0.48F + level.f_46441_.m_188501_() * 0.16F);
            return particle;
        }
    }

    public static class JinxWhiteProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public JinxWhiteProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The only provider that passes the speeds unchanged. Its 0.45 multiplier makes it the
            // smallest variant, 0.099 for a draw of 0.5.
            RoseGlowParticle particle = new RoseGlowParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites, 0.45F);
            particle.m_107253_(0.92F + level.f_46441_.m_188501_() * 0.08F, 0.90F + level.f_46441_.m_188501_() * 0.10F, 1.0F);
            return particle;
        }
    }

}
