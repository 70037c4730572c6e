/*
 * Implements a harmful jinx effect whose server-side state lives in two static maps keyed by
 * entity UUID: an expiry tick per jinxed entity and a pending damage amount per target. applyJinx
 * records the expiry and adds the jinx plus a hidden f_19619_ instance. isJinxed answers from the
 * live effect or the recorded expiry. tick(server) prunes expired or missing entities, strips the
 * hidden effect from them, and emits particles on ticks divisible by 5.
 */
package calvifen.wandsandroses.effect;

import calvifen.wandsandroses.WandsAndRoses;
import calvifen.wandsandroses.particle.ModParticles;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class JinxEffect extends MobEffect {
    /**
     * Maps an entity UUID to the absolute tick at which tracking ends; entries are pruned both by
     * tick() and by isJinxed.
     */
    private static final Map<UUID, Long> TRACKED = new HashMap<>();
    /**
     * Holds the pending damage per target UUID; a later note replaces an earlier one, and an entry
     * is cleared on consume or when tick() drops that entity from TRACKED.
     */
    private static final Map<UUID, Float> EXPECTED_DAMAGE = new HashMap<>();

    public JinxEffect() {
        super(MobEffectCategory.HARMFUL, 0x7A2AA8);
    }

    public static void applyJinx(LivingEntity entity, int durationTicks, LivingEntity source) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        // The expiry is the current tick plus the duration: applied at tick 1000 for 200 ticks,
        // TRACKED holds 1200, so isJinxed stays true through tick 1199 and tick() drops the entry
        // at 1200. Reapplying overwrites the expiry rather than adding to it.
        TRACKED.put(entity.m_20148_(), (long) entity.m_9236_().m_7654_().m_129921_() + durationTicks);
        entity.m_147207_(new MobEffectInstance(WandsAndRoses.JINX.get(), durationTicks), source);
        // This second instance uses amplifier 0 with both display flags false and the same
        // duration; tick() removes it again when tracking ends.
        entity.m_147207_(new MobEffectInstance(MobEffects.f_19619_, durationTicks, 0, false, false), source);
    }

    public static boolean isJinxed(LivingEntity entity) {
        if (entity.m_21023_(WandsAndRoses.JINX.get())) {
            return true;
        }

        // This is the fallback for an entity whose jinx instance is gone but whose recorded expiry
        // is still ahead of the server tick; with no server, the entry counts as expired.
        Long expiresAt = TRACKED.get(entity.m_20148_());
        if (expiresAt != null && entity.m_9236_().m_7654_() != null && expiresAt > entity.m_9236_().m_7654_().m_129921_()) {
            return true;
        }

        // Reached when neither check holds, so a stale or absent entry is dropped here as well as
        // in tick().
        TRACKED.remove(entity.m_20148_());
        return false;
    }

    public static void noteExpectedDamage(LivingEntity target, float amount) {
        EXPECTED_DAMAGE.put(target.m_20148_(), amount);
    }

    public static float consumeExpectedDamage(LivingEntity target) {
        Float amount = EXPECTED_DAMAGE.remove(target.m_20148_());
        // An absent entry yields 0.0, so consuming twice returns the amount once and then zero.
        return amount == null ? 0.0f : amount;
    }

    public static void tick(MinecraftServer server) {
        if (TRACKED.isEmpty()) {
            return;
        }

        long now = server.m_129921_();
        Iterator<Map.Entry<UUID, Long>> iterator = TRACKED.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            // The lookup runs before the expiry test so that an expired but still present entity
            // can have its hidden effect removed.
            LivingEntity entity = findLiving(server, entry.getKey());
            if (entry.getValue() <= now || entity == null) {
                EXPECTED_DAMAGE.remove(entry.getKey());
                iterator.remove();
                if (entity != null && entity.m_21023_(MobEffects.f_19619_)) {
                    entity.m_21195_(MobEffects.f_19619_);
                }
                continue;
            }

            // Bubbles sit a little higher than the glow, and both spread in proportion to the
            // entity's m_20205_ and m_20206_ values.
            if (now % 5 == 0 && entity.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ModParticles.JINX_BUBBLE.get(),
                        entity.m_20185_(), entity.m_20227_(0.65), entity.m_20189_(),
                        2, entity.m_20205_() * 0.35, entity.m_20206_() * 0.35, entity.m_20205_() * 0.35, 0.015);
                level.m_8767_(ModParticles.JINX_GLOW.get(),
                        entity.m_20185_(), entity.m_20227_(0.55), entity.m_20189_(),
                        1, entity.m_20205_() * 0.25, entity.m_20206_() * 0.25, entity.m_20205_() * 0.25, 0.01);
            }
        }
    }

    /**
     * Scans each level the server returns and stops at the first living match; a UUID that is
     * absent or belongs to a non-living entity gives null, which tick() treats as gone.
     */
    private static LivingEntity findLiving(MinecraftServer server, UUID uuid) {
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(uuid);
            if (entity instanceof LivingEntity livingEntity) {
                return livingEntity;
            }
        }

        return null;
    }
}
