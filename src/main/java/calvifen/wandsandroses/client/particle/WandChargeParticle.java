/*
 * Creates particles that start with zero speed and whose size multiplier is carried in the spawn
 * call's x speed. Each provider turns xSpeed into a multiplier through sizeFromSignal, ignores the
 * y and z speeds, and calls m_107253_ with its own three values. The constructor fixes f_107225_
 * at 4 and picks a random f_107231_. Each m_5989_ call then shrinks f_107663_ slightly, fades
 * f_107230_ to zero, advances f_107231_ by 0.18 and calls m_108339_ again.
 */
package calvifen.wandsandroses.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class WandChargeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float initialSize;
    private final float initialAlpha;

    private WandChargeParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, float sizeMultiplier) {
        // The superclass always gets zero speeds, because the incoming xSpeed carries the size
        // multiplier.
        super(level, x, y, z, 0.0D, 0.0D, 0.0D);
        this.sprites = sprites;

        this.f_107219_ = false;
        this.f_172258_ = 1.0F;
        // The 0.18 base is scaled directly by the signal, with no random part. Examples: 3.1 gives
        // 0.558, and 0.35 gives 0.063.
        this.initialSize = 0.18F * sizeMultiplier;
        this.initialAlpha = 0.82F;

        this.f_107663_ = initialSize;
        // With f_107225_ fixed at 4, life in m_5989_ is f_107224_ / 4; for example, 2 gives 0.5.
        this.f_107225_ = 4;
        // The random starting angle is a fraction of a full turn, as in the other glow particles.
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

        float life = (float) this.f_107224_ / (float) this.f_107225_;
        // Only 18% of the size is ever lost. At life 1, f_107663_ is 0.82 times initialSize; at
        // life 0.5 it is 0.91 times.
        this.f_107663_ = initialSize * (1.0F - life * 0.18F);
        // Falls linearly from 0.82 to 0 at life 1; at life 0.5 it is 0.41.
        this.f_107230_ = initialAlpha * (1.0F - life);
        // The copy must come before the increment so that f_107204_ keeps the previous angle;
        // reversing the two lines makes them equal.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += 0.18F;

        this.m_108339_(sprites);
    }

    // The spawn call passes the desired size multiplier through the x speed.
    private static float sizeFromSignal(double xSpeed) {
        // xSpeed is narrowed to float and passed with 0.35F and 3.1F to m_14036_. Its result
        // becomes the constructor's sizeMultiplier.
        return Mth.m_14036_((float) xSpeed, 0.35F, 3.1F);
    }

    public static class ScorchingProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ScorchingProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Only xSpeed is read. type, ySpeed and zSpeed have no effect on the particle.
            WandChargeParticle particle = new WandChargeParticle(level, x, y, z, sprites, sizeFromSignal(xSpeed));
            // The first value is pinned at 1.0 and the third at 0.03; a draw of 0.5 gives a second
            // value of 0.465.
            particle.m_107253_(1.0F, 0.34F + level.f_46441_.m_188501_() * 0.25F, 0.03F);
            return particle;
        }
    }

    public static class ScorchingFullProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ScorchingFullProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            WandChargeParticle particle = new WandChargeParticle(level, x, y, z, sprites, sizeFromSignal(xSpeed));
            // Only the third value is fixed, at 1.0. Draws of 0.5 give (0.48, 0.91, 1.0).
            particle.m_107253_(0.42F + level.f_46441_.m_188501_() * 0.12F, 0.86F + level.f_46441_.m_188501_() * 0.10F, 1.0F);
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
            WandChargeParticle particle = new WandChargeParticle(level, x, y, z, sprites, sizeFromSignal(xSpeed));
            // The first value is fixed at 0.16 and the third at 1.0; a draw of 0.5 gives a second
            // value of 0.72.
            particle.m_107253_(0.16F, 0.62F + level.f_46441_.m_188501_() * 0.20F, 1.0F);
            return particle;
        }
    }

    public static class FreezingFullProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public FreezingFullProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            WandChargeParticle particle = new WandChargeParticle(level, x, y, z, sprites, sizeFromSignal(xSpeed));
            // Only the first value varies, from 0.80; a draw of 0.5 gives 0.86.
            particle.m_107253_(0.80F + level.f_46441_.m_188501_() * 0.12F, 0.95F, 1.0F);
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
            WandChargeParticle particle = new WandChargeParticle(level, x, y, z, sprites, sizeFromSignal(xSpeed));
            // The second value is held at 0.02 while the first and third are drawn separately;
            // draws of 0.5 give (0.33, 0.02, 0.57).
            particle.m_107253_(0.28F + level.f_46441_.m_188501_() * 0.10F, 0.02F, 0.50F + level.f_46441_.m_188501_() * 0.14F);
            return particle;
        }
    }
}
