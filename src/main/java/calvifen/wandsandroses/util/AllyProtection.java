/*
 * Decides whether one entity counts as a protected ally of another by running a series of checks
 * and stopping at the first that matches: lightning reed entities, identity and the two-way
 * m_7307_ check, a reflective isOwnedBy method, OwnableEntity's owner UUID, and finally an owner
 * accessor found by name. The class-name tests and the reflective method lookups depend only on
 * the entity's class, so they are cached per class in concurrent maps that are never cleared.
 * Reflection failures caught below count as not an ally instead of propagating.
 */
package calvifen.wandsandroses.util;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;

public final class AllyProtection {

    private static final String LIGHTNING_REED_ENTITY_PACKAGE = "calvifen.lightningreed.entity.";
    /**
     * Simple class names of the plant entities that are always spared; they are only tested after
     * the full class name matches the package prefix.
     */
    private static final Set<String> LIGHTNING_REED_PLANT_NAMES = Set.of(
            "LightningReedEntity",
            "BambooShootEntity",
            "DoomShroomEntity",
            "ScaredyShroomEntity",
            "HypnoShroomEntity",
            "IceShroomEntity",
            "HealFlowerEntity",
            "GatlingPeaEntity",
            "PeaCannonEntity",
            "GoopShroomEntity",
            "ToxicGloomShroomEntity",
            "FumeShroomEntity",
            "BonkChoyEntity",
            "PowerLilyEntity",
            "WeedEntity",
            "DandelionWeedEntity"
    );
    /**
     * Tried in this order, and the first public no-argument method found wins, so getOwnerUUID
     * takes precedence over getOwner on a class that defines both.
     */
    private static final String[] OWNER_METHOD_NAMES = new String[]{"getOwnerUUID", "getOwnerUuid", "getOwnerId", "getOwner"};

    private static final Map<Class<?>, Boolean> LIGHTNING_REED_PLANT_CACHE = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Boolean> LIGHTNING_REED_PROJECTILE_CACHE = new ConcurrentHashMap<>();
    /**
     * Optional values are stored because ConcurrentHashMap rejects nulls; an empty Optional
     * records that a class lacks the method, so the lookup is not repeated.
     */
    private static final Map<Class<?>, Optional<Method>> IS_OWNED_BY_METHOD_CACHE = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Optional<Method>> OWNER_METHOD_CACHE = new ConcurrentHashMap<>();

    private AllyProtection() {
    }

    public static boolean isProtectedAlly(Entity entity, Entity owner) {
        if (entity == null || owner == null) {
            return false;
        }

        // Lightning reed plants and projectiles are spared for any owner, ahead of every ownership
        // check, as long as both arguments are non-null.
        if (isLightningReedPlant(entity) || isLightningReedProjectile(entity)) {
            return true;
        }

        if (entity == owner || owner.m_7307_(entity) || entity.m_7307_(owner)) {
            return true;
        }

        if (customIsOwnedBy(entity, owner)) {
            return true;
        }

        // A null m_21805_ result simply compares unequal, so an OwnableEntity that fails this test
        // still falls through to the reflective accessor.
        UUID ownerUuid = owner.m_20148_();
        if (entity instanceof OwnableEntity ownable && ownerUuid.equals(ownable.m_21805_())) {
            return true;
        }

        return ownerUuidFromCustomMob(entity)
                .map(ownerUuid::equals)
                .orElse(false);
    }

    public static boolean isLightningReedPlant(Entity entity) {
        return LIGHTNING_REED_PLANT_CACHE.computeIfAbsent(entity.getClass(), AllyProtection::isLightningReedPlantClass);
    }

    private static boolean isLightningReedPlantClass(Class<?> entityClass) {
        // Example: calvifen.lightningreed.entity.PeaCannonEntity passes both tests, while a
        // PeaCannonEntity in any other package does not; the prefix test also accepts subpackages.
        return entityClass.getName().startsWith(LIGHTNING_REED_ENTITY_PACKAGE)
                && LIGHTNING_REED_PLANT_NAMES.contains(entityClass.getSimpleName());
    }

    private static boolean isLightningReedProjectile(Entity entity) {
        return LIGHTNING_REED_PROJECTILE_CACHE.computeIfAbsent(entity.getClass(), AllyProtection::isLightningReedProjectileClass);
    }

    private static boolean isLightningReedProjectileClass(Class<?> entityClass) {
        if (!entityClass.getName().startsWith(LIGHTNING_REED_ENTITY_PACKAGE)) {
            return false;
        }

        String name = entityClass.getSimpleName();
        // Matching is by suffix, so a class named
        // calvifen.lightningreed.entity.FirePeaProjectileEntity would count as a projectile
        // without being listed anywhere.
        return name.endsWith("ProjectileEntity")
                || name.endsWith("SporeEntity")
                || name.endsWith("SeedEntity")
                || name.endsWith("StrikeEntity")
                || name.endsWith("MistEntity")
                || name.endsWith("SunEntity");
    }

    private static boolean customIsOwnedBy(Entity entity, Entity owner) {
        Optional<Method> method = IS_OWNED_BY_METHOD_CACHE.computeIfAbsent(entity.getClass(), AllyProtection::findIsOwnedByMethod);
        if (method.isEmpty()) {
            return false;
        }

        try {
            Object value = method.get().invoke(entity, owner);
            // Only a Boolean true counts; any other return value, null included, means not owned.
            return value instanceof Boolean owned && owned;
        } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
            return false;
        }
    }

    private static Optional<Method> findIsOwnedByMethod(Class<?> entityClass) {
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is declared exactly as Entity.
            return Optional.of(entityClass.getMethod("isOwnedBy", Entity.class));
        } catch (NoSuchMethodException ignored) {
            return Optional.empty();
        }
    }

    private static Optional<UUID> ownerUuidFromCustomMob(Entity entity) {
        Optional<Method> method = OWNER_METHOD_CACHE.computeIfAbsent(entity.getClass(), AllyProtection::findOwnerMethod);
        if (method.isEmpty()) {
            return Optional.empty();
        }

        try {
            Object value = method.get().invoke(entity);
            // An Optional result is unwrapped once so the type checks below see its content; an
            // empty Optional means there is no owner.
            if (value instanceof Optional<?> optional) {
                if (optional.isEmpty()) {
                    return Optional.empty();
                }
                value = optional.get();
            }

            if (value instanceof UUID uuid) {
                return Optional.of(uuid);
            }
            if (value instanceof Player player) {
                return Optional.of(player.m_20148_());
            }
            if (value instanceof Entity ownerEntity) {
                return Optional.of(ownerEntity.m_20148_());
            }
            // A String owner is parsed as a UUID; a malformed string makes UUID.fromString throw
            // IllegalArgumentException, which the catch below turns into an empty result.
            if (value instanceof String uuidString) {
                return Optional.of(UUID.fromString(uuidString));
            }
        } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
            return Optional.empty();
        }

        // Any other value type, null included, yields no owner.
        return Optional.empty();
    }

    private static Optional<Method> findOwnerMethod(Class<?> entityClass) {
        for (String methodName : OWNER_METHOD_NAMES) {
            try {
                Method method = entityClass.getMethod(methodName);
                if (method.getParameterCount() == 0) {
                    return Optional.of(method);
                }
            } catch (NoSuchMethodException ignored) {
                // Try the next supported accessor name.
            }
        }

        return Optional.empty();
    }
}
