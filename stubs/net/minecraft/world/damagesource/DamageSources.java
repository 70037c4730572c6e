// Stand-in for Minecraft's DamageSources (the game is not available here): called members only.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269390_(Entity causing, Entity indirect) {
        return new DamageSource(false);
    }

    public DamageSource m_269425_() {
        return new DamageSource(true);
    }

    public DamageSource m_269387_() {
        return new DamageSource(true);
    }

    public DamageSource m_269075_(Player player) {
        return new DamageSource(false);
    }
}
