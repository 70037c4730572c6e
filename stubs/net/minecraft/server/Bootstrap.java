// Stand-in for Minecraft's Bootstrap (the game is not available here): called members only.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    // Registers the game's own blocks, items, entity types, effects and particle types: reading one entry loads each class.
    public static void m_135870_() {
        Object[] registered = {Blocks.f_50016_, Items.f_41852_, EntityType.f_20532_, MobEffects.f_19614_, ParticleTypes.f_123759_};
    }
}
