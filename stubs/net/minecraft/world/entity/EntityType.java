// Stand-in for Minecraft's EntityType (the game is not available here): called members only.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers a few vanilla types with a fixed size, health, armour and undead flag, and builds mod
 * types through Builder. Types from the builder carry zero health and zero armour, whereas the
 * game gives living types their health and armour through attributes.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Mob> f_20501_ = vanilla("zombie", Mob::new, 0.6F, 1.95F, 20.0F, 2, true);
    public static final EntityType<Mob> f_20510_ = vanilla("pig", Mob::new, 0.9F, 0.9F, 10.0F, 0, false);
    public static final EntityType<Mob> f_20460_ = vanilla("iron_golem", Mob::new, 1.4F, 2.7F, 100.0F, 0, false);
    public static final EntityType<TamableAnimal> f_20499_ = vanilla("wolf", TamableAnimal::new, 0.6F, 0.85F, 8.0F, 0, false);
    public static final EntityType<Mob> f_147035_ = vanilla("goat", Mob::new, 0.9F, 1.3F, 10.0F, 0, false);
    public static final EntityType<FallingBlockEntity> f_20450_ = vanilla("falling_block", FallingBlockEntity::new, 0.98F, 0.98F, 0.0F, 0, false);
    public static final EntityType<Player> f_20532_ = vanilla("player", null, 0.6F, 1.8F, 20.0F, 0, false);

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final float maxHealth;
    private final int armor;
    private final boolean undead;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, float maxHealth, int armor, boolean undead) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.maxHealth = maxHealth;
        this.armor = armor;
        this.undead = undead;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, float width, float height,
            float maxHealth, int armor, boolean undead) {
        EntityType<T> type = new EntityType<>(factory, new EntityDimensions(width, height), maxHealth, armor, undead);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), type);
        return type;
    }

    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    public EntityDimensions m_20680_() {
        return dimensions;
    }

    public float maxHealth() {
        return maxHealth;
    }

    public int armor() {
        return armor;
    }

    public boolean undead() {
        return undead;
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = new EntityDimensions(width, height);
            return this;
        }

        // The stand-in's client mirrors every entity every tick, so range and interval change nothing there.
        public Builder<T> m_20702_(int range) {
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, dimensions, 0.0F, 0, false);
        }
    }
}
