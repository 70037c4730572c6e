/*
 * Tracks freezing on the server with two static maps keyed by entity UUID: hit stacks that build
 * toward a freeze, and the tick at which an active freeze ends. Each normal hit raises the stack
 * count and pushes the m_146917_ value partway. At 10 stacks a freeze with f_19597_ amplifier 3
 * starts, and at 15 one with amplifier 10. tick(server) drops expired stacks and freezes and
 * reapplies the visible freeze to living frozen entities on each call.
 */
package calvifen.wandsandroses.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class FreezeTracker {
    /**
     * This is the shared lifetime in ticks for both a stack window and a full freeze.
     */
    private static final int FREEZE_DURATION_TICKS = 120;
    private static final int NORMAL_HITS_TO_FREEZE = 10;
    private static final int NORMAL_HITS_TO_DEEP_FREEZE = 15;
    /**
     * Maps an entity UUID to the tick at which its current freeze ends; while that tick is still
     * ahead, new freeze requests cannot extend it.
     */
    private static final Map<UUID, Long> FROZEN_UNTIL = new HashMap<>();
    private static final Map<UUID, FreezeStacks> STACKS = new HashMap<>();

    private FreezeTracker() {
    }

    public static void addNormalFreezeStack(LivingEntity entity) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        long now = entity.m_9236_().m_7654_().m_129921_();
        // A new entry starts at count 0, so the first hit makes it 1. Every hit refreshes the
        // window to 120 ticks from now, so stacks expire only after 120 ticks without a hit.
        FreezeStacks stacks = STACKS.computeIfAbsent(entity.m_20148_(), ignored -> new FreezeStacks(now + FREEZE_DURATION_TICKS));
        // Capped at 15, so once deep freeze is reached, every further hit within the window calls
        // freezeForDuration with amplifier 10 again.
        stacks.count = Math.min(NORMAL_HITS_TO_DEEP_FREEZE, stacks.count + 1);
        stacks.expiresAt = now + FREEZE_DURATION_TICKS;
        applyPartialFreeze(entity, stacks.count);

        // Hits 10 to 14 each request amplifier 3 and hits from 15 on request 10; an active freeze
        // keeps whichever amplifier is higher.
        if (stacks.count >= NORMAL_HITS_TO_DEEP_FREEZE) {
            freezeForDuration(entity, 10);
        } else if (stacks.count >= NORMAL_HITS_TO_FREEZE) {
            freezeForDuration(entity, 3);
        }
    }

    public static void freezeForDuration(LivingEntity entity, int slownessAmplifier) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        long now = entity.m_9236_().m_7654_().m_129921_();
        Long frozenUntil = FROZEN_UNTIL.get(entity.m_20148_());
        // While a freeze is still running, it is reapplied for only the remaining ticks, so
        // repeated calls never move its end: frozen until 1120 at tick 1050 gives 70 ticks.
        if (frozenUntil != null && frozenUntil > now) {
            int remainingTicks = (int) Math.max(1, frozenUntil - now);
            MobEffectInstance existing = entity.m_21124_(MobEffects.f_19597_);
            // An existing f_19597_ instance with a higher amplifier wins, so an amplifier of 10
            // already present stays at 10 when 3 is requested.
            int amplifier = existing != null && existing.m_19564_() > slownessAmplifier ? existing.m_19564_() : slownessAmplifier;
            entity.m_147207_(new MobEffectInstance(MobEffects.f_19597_, remainingTicks, amplifier), entity);
            applyVisibleFreeze(entity);
            return;
        }

        // With no freeze or an expired one, a fresh 120-tick window starts here.
        FROZEN_UNTIL.put(entity.m_20148_(), now + FREEZE_DURATION_TICKS);
        MobEffectInstance existing = entity.m_21124_(MobEffects.f_19597_);
        int amplifier = existing != null && existing.m_19564_() > slownessAmplifier ? existing.m_19564_() : slownessAmplifier;
        entity.m_147207_(new MobEffectInstance(MobEffects.f_19597_, FREEZE_DURATION_TICKS, amplifier), entity);
        applyVisibleFreeze(entity);
    }

    public static void tick(MinecraftServer server) {
        long now = server.m_129921_();
        // Stacks are pruned by expiry alone, without looking up the entity.
        STACKS.entrySet().removeIf(entry -> entry.getValue().expiresAt <= now);

        Iterator<Map.Entry<UUID, Long>> iterator = FROZEN_UNTIL.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            // Expired entries are removed before any entity lookup, so only live freezes pay for
            // the cross-level search.
            if (entry.getValue() <= now) {
                iterator.remove();
                continue;
            }

            LivingEntity entity = findLiving(server, entry.getKey());
            // Entities that are missing or fail m_6084_ lose their entry early; survivors have the
            // visible freeze reapplied on each call.
            if (entity != null && entity.m_6084_()) {
                applyVisibleFreeze(entity);
            } else {
                iterator.remove();
            }
        }
    }

    private static LivingEntity findLiving(MinecraftServer server, UUID uuid) {
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(uuid);
            if (entity instanceof LivingEntity livingEntity) {
                return livingEntity;
            }
        }

        return null;
    }

    private static void applyVisibleFreeze(LivingEntity entity) {
        // Sets m_146917_ to twice m_146891_, and tick() repeats this on each call while the freeze
        // lasts.
        entity.m_146917_(entity.m_146891_() * 2);
    }

    private static void applyPartialFreeze(LivingEntity entity, int stacks) {
        int required = entity.m_146891_();
        // Raises the value by tenths of m_146891_ per stack, never lowers it, and stops one short
        // of m_146891_: with 100 there, 3 stacks give 30 and 10 or more give 99.
        entity.m_146917_(Math.max(entity.m_146888_(), Math.min(required - 1, required * stacks / 10)));
    }

    /**
     * This mutable per-entity counter is held in STACKS and updated in place; its count starts at
     * 0.
     */
    private static final class FreezeStacks {
        private int count;
        private long expiresAt;

        private FreezeStacks(long expiresAt) {
            this.expiresAt = expiresAt;
        }
    }
}
