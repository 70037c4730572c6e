/*
 * Builds a textured particle whose Provider adds a small random sideways offset and a fixed upward
 * push to the caller's speeds before constructing it. The constructor draws a random initialSize
 * and sets f_107225_ to 20 plus m_188503_(12). Each m_5989_ call then derives f_107663_ and
 * f_107230_ from the ratio of f_107224_ to f_107225_ and calls m_108339_ on the stored sprite set
 * again.
 */
package calvifen.wandsandroses.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class JinxBubbleParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float initialSize;

    private JinxBubbleParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;

        this.f_107219_ = false;
        this.f_172258_ = 0.86F;
        this.f_107226_ = -0.015F;
        // Kept so m_5989_ always scales from the starting value rather than compounding on an
        // already reduced f_107663_; a draw of 0.5 gives 0.16 + 0.04 = 0.20.
        this.initialSize = 0.16F + this.f_107223_.m_188501_() * 0.08F;
        this.f_107663_ = initialSize;
        this.f_107225_ = 20 + this.f_107223_.m_188503_(12);
        this.f_107230_ = 0.88F;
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
        // Both operands are cast to float first, because integer division would give 0 until
        // f_107224_ reached f_107225_.
        float life = (float) this.f_107224_ / (float) this.f_107225_;
        // Only 45% is ever removed. With initialSize 0.20, life 0.5 gives 0.20 * 0.775 = 0.155,
        // and life 1 gives 0.11.
        this.f_107663_ = initialSize * (1.0F - life * 0.45F);
        // Falls linearly from the constructor's 0.88 to 0 at life 1, for example 0.44 at life 0.5.
        this.f_107230_ = 0.88F * (1.0F - life);
        this.m_108339_(sprites);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // (draw - 0.5) * 0.035, so a draw of 0.2 gives -0.0105 and a draw of 0.8 gives
            // +0.0105.
            double wobbleX = (level.f_46441_.m_188500_() - 0.5D) * 0.035D;
            double wobbleZ = (level.f_46441_.m_188500_() - 0.5D) * 0.035D;
            // The 0.025 is added on top of whatever ySpeed the caller passed.
            return new JinxBubbleParticle(level, x, y, z, xSpeed + wobbleX, ySpeed + 0.025D, zSpeed + wobbleZ, sprites);
        }
    }
}
