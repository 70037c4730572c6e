/*
 * Defines a harmful effect that deals 1.0 damage at an amplifier-dependent interval, but only
 * while the entity's m_21223_ value is above 1.0.
 */
package calvifen.wandsandroses.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class ZombiePoisonedEffect extends MobEffect {

    public ZombiePoisonedEffect() {
        super(MobEffectCategory.HARMFUL, 0x4E9331);
    }

    // The damage interval halves with each amplifier level.
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Amplifier 0 gives 25, 1 gives 12, 2 gives 6, 3 gives 3 and 4 gives 1; 5 or more gives 0,
        // which the first test catches to fire every tick without a modulo by zero.
        int interval = 25 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_21223_() > 1.0f) {
            entity.m_6469_(entity.m_269291_().m_269425_(), 1.0f);
        }
    }
}
