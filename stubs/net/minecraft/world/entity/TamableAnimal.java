// Stand-in for Minecraft's TamableAnimal (the game is not available here): called members only.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Keeps the owner's UUID in synced data and saves it under Owner. Taming by a player only records
 * that UUID here and sets no tame flag, unlike the game.
 */
public class TamableAnimal extends Mob implements OwnableEntity {
    private static final EntityDataAccessor<Optional<UUID>> f_21799_ = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135041_);

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(f_21799_, Optional.empty());
    }

    public void m_21828_(Player player) {
        m_21816_(player.m_20148_());
    }

    public void m_21816_(UUID owner) {
        this.f_19804_.m_135381_(f_21799_, Optional.ofNullable(owner));
    }

    @Override
    public UUID m_21805_() {
        return this.f_19804_.m_135370_(f_21799_).orElse(null);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (m_21805_() != null) {
            tag.m_128362_("Owner", m_21805_());
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_21816_(tag.m_128441_("Owner") ? tag.m_128342_("Owner") : null);
    }
}
