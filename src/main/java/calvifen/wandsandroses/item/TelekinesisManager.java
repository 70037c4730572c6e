/*
 * Runs a server-side telekinesis mechanic for players holding a wand: a first toggle starts a
 * selecting phase that gathers looked-at entities and blocks, a second toggle locks them into a
 * held group that follows a point in front of the player's eyes, and the group can then be
 * released, thrown or anchored in place. A separate self mode moves the player along the look
 * direction at a speed set by scrolling. All state lives in three static maps keyed by UUID. tick
 * must run each server tick to drive, in order, anchors, thrown hit checks, focus drain and
 * regeneration, and every player state. Most state changes end by sending a TelekinesisStatePacket
 * stage to the player.
 */
package calvifen.wandsandroses.item;

import calvifen.wandsandroses.WandsAndRoses;
import calvifen.wandsandroses.config.WandsServerConfig;
import calvifen.wandsandroses.enchantment.ModEnchantments;
import calvifen.wandsandroses.network.TelekinesisStatePacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class TelekinesisManager {
    /**
     * Reach of the selection raycasts; tickSelecting also compares against RANGE * RANGE, which is
     * 4096.
     */
    private static final double RANGE = 64.0;
    /**
     * Held targets farther than this from the player are dropped; the check is squared, so it
     * compares against 9216.
     */
    private static final double HELD_RANGE = 96.0;
    /**
     * Lower and upper bound of the hold distance; scrolling past MAX_DISTANCE releases the group
     * instead of clamping.
     */
    private static final double MIN_DISTANCE = 2.0;
    private static final double MAX_DISTANCE = 64.0;
    /**
     * Fraction of the remaining error applied as velocity each tick while held.
     */
    private static final double HOLD_STRENGTH = 0.42;
    private static final double MAX_SPEED = 2.4;
    /**
     * A held target farther than this from its wanted center is dropped from the group.
     */
    private static final double MAX_HOLD_ERROR = 96.0;
    /**
     * Scroll amount is multiplied by this to change the self-mode speed.
     */
    private static final double SELF_SCROLL_SPEED_STEP = 0.08;
    private static final double SELF_MAX_SPEED = 1.2;
    /**
     * Blend factor from the current velocity toward the wanted velocity in self mode.
     */
    private static final double SELF_MOTION_LERP = 0.18;
    private static final int BLOCK_SELECT_PARTICLES = 3;
    /**
     * During the first ticks after a throw only the position is recorded and no hits are tested.
     */
    private static final int THROWN_ARMING_TICKS = 3;
    /**
     * Thrown entries older than 80 ticks stop being tracked.
     */
    private static final int THROWN_LIFETIME_TICKS = 20 * 4;
    private static final int MAX_DAMAGE_TRACKED_PER_THROW = 8;
    /**
     * Living entities stay anchored for 320 ticks; other anchored entities have no time limit.
     */
    private static final int LIVING_ANCHOR_TICKS = 16 * 20;
    /**
     * While holding or in self mode, one focus is drained every 160 ticks.
     */
    private static final int FOCUS_DRAIN_TICKS = 8 * 20;
    private static final int FOCUS_REGEN_TICKS = 4 * 20;
    /**
     * Focus costs of starting selection, locking and entering self mode; a failed payment aborts
     * that step.
     */
    private static final int SELECT_FOCUS_COST = 4;
    private static final int LOCK_FOCUS_COST = 2;
    private static final int SELF_FOCUS_COST = 2;
    /**
     * Duration in ticks of the effect applied by cleanupSelf.
     */
    private static final int SELF_RELEASE_SLOW_FALLING_TICKS = 100;
    /**
     * Used only by the shuffle in randomDamageTrackedTargets.
     */
    private static final Random RANDOM = new Random();
    /**
     * One State per player UUID, holding a selection, a held group or self mode.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();
    /**
     * Keyed by the thrown entity's UUID, so each thrown entity has at most one tracking entry.
     */
    private static final Map<UUID, ThrownTarget> THROWN_TARGETS = new HashMap<>();
    /**
     * Keyed by the anchored entity's UUID; entries outlive the player's State and are ticked until
     * the entity is gone or the release tick passes.
     */
    private static final Map<UUID, AnchoredTarget> ANCHORED_TARGETS = new HashMap<>();

    private TelekinesisManager() {
    }

    /**
     * Advances the main-hand wand cycle: with no state it pays SELECT_FOCUS_COST and starts
     * selecting; while selecting it pays LOCK_FOCUS_COST and locks; from held or self it clears.
     * Without a main-hand wand any state is cleared.
     */
    public static void toggle(ServerPlayer player) {
        if (!isMainHandWand(player)) {
            clear(player);
            return;
        }
        State state = STATES.get(player.m_20148_());
        if (state == null) {
            // If focus cannot be paid, no state is created and the client only receives stage 0.
            if (!BaseWandItem.consumeFocus(player.m_21205_(), player, SELECT_FOCUS_COST)) {
                syncClientStage(player, 0);
                return;
            }
            STATES.put(player.m_20148_(), new State());
        } else if (state.phase == Phase.SELECTING) {
            // A failed lock payment discards the whole selection rather than leaving it pending.
            if (!BaseWandItem.consumeFocus(player.m_21205_(), player, LOCK_FOCUS_COST)) {
                clear(player);
                return;
            }
            lock(player, state);
        } else {
            clear(player);
        }
    }

    /**
     * Switches self mode on or off. Entering it first clears any selection or held group, so those
     * targets are released before the player starts moving.
     */
    public static void toggleSelf(ServerPlayer player) {
        if (!isMainHandWand(player)) {
            clear(player);
            return;
        }
        // With self mode disabled in config only stage 0 is sent; an existing state is left as it
        // is.
        if (!WandsServerConfig.selfEnabled()) {
            syncClientStage(player, 0);
            return;
        }
        State state = STATES.get(player.m_20148_());
        if (state != null && state.phase == Phase.SELF) {
            clear(player);
            return;
        }
        if (state != null) {
            clear(player);
        }
        if (!BaseWandItem.consumeFocus(player.m_21205_(), player, SELF_FOCUS_COST)) {
            syncClientStage(player, 0);
            return;
        }

        State selfState = new State();
        selfState.phase = Phase.SELF;
        STATES.put(player.m_20148_(), selfState);

        // tickSelf repeats these two calls every tick, and cleanupSelf reverses them with false.
        player.m_146915_(true);
        player.m_20242_(true);
        syncClientStage(player, 3);
    }

    /**
     * Scroll input. In self mode it changes speed: amount 1 from speed 0 gives 0.08, fifteen such
     * steps reach the 1.2 cap, and the floor of -0.42 lets the speed go negative. In held mode it
     * shifts the hold distance, clamped from below: 2.5 minus 1 gives 2.0.
     */
    public static void adjustDistance(ServerPlayer player, double amount) {
        State state = STATES.get(player.m_20148_());
        if (state == null) {
            return;
        }
        if (state.phase == Phase.SELF) {
            state.selfSpeed = clamp(state.selfSpeed + amount * SELF_SCROLL_SPEED_STEP, -0.42, SELF_MAX_SPEED);
            return;
        }
        if (state.phase != Phase.HELD) {
            return;
        }
        // Pushing beyond MAX_DISTANCE releases the group: 63 plus 2 gives 65, which clears instead
        // of clamping to 64.
        double nextDistance = state.distance + amount;
        if (nextDistance > MAX_DISTANCE) {
            clear(player);
            return;
        }
        state.distance = clamp(nextDistance, MIN_DISTANCE, MAX_DISTANCE);
    }

    /**
     * Same path as clear: held targets go through cleanupEntity, self mode through cleanupSelf,
     * then stage 0 is sent.
     */
    public static void release(ServerPlayer player) {
        clear(player);
    }

    /**
     * Ends the state but freezes each live target where it is instead of letting it go, recording
     * an AnchoredTarget that tickAnchoredTargets enforces on later ticks.
     */
    public static void anchorRelease(ServerPlayer player) {
        State state = STATES.remove(player.m_20148_());
        if (state == null) {
            syncClientStage(player, 0);
            return;
        }
        if (state.phase == Phase.SELF) {
            cleanupSelf(player);
        }

        for (Target target : state.targets) {
            Entity entity = findEntity(player.f_8924_, target.entityUuid);
            if (entity == null || !entity.m_6084_()) {
                continue;
            }
            // When blocks are disabled in config, falling block targets are released rather than
            // anchored or placed back.
            if (!WandsServerConfig.blocksEnabled() && entity instanceof FallingBlockEntity) {
                cleanupEntity(entity);
                continue;
            }
            // A falling block that can be set back into the world is placed there and needs no
            // anchor.
            if (entity instanceof FallingBlockEntity falling && anchorFallingBlock(falling)) {
                continue;
            }
            entity.m_146915_(false);
            entity.m_20242_(true);
            entity.f_19794_ = false;
            entity.m_20256_(Vec3.f_82478_);
            entity.f_19864_ = true;
            if (entity instanceof FallingBlockEntity falling) {
                falling.m_20242_(true);
                falling.f_19794_ = true;
            }
            // Living entities are only held in place for a limited time.
            int releaseAtTick = entity instanceof LivingEntity ? player.f_8924_.m_129921_() + LIVING_ANCHOR_TICKS : -1;
            BlockPos supportPos = entity instanceof LivingEntity ? placeLivingSupport(entity) : null;
            // Position and both rotations are captured here and reapplied every tick; the
            // dimension key lets the support block be removed from the right level. A
            // releaseAtTick of -1 marks a non-living anchor with no time limit.
            ANCHORED_TARGETS.put(entity.m_20148_(), new AnchoredTarget(
                    entity.m_20182_(),
                    entity.m_146908_(),
                    entity.m_146909_(),
                    releaseAtTick,
                    supportPos,
                    entity.m_9236_().m_46472_()));
        }
        syncClientStage(player, 0);
    }

    /**
     * Tries to put the falling block's state back as a real block at the block position containing
     * the entity. It succeeds only on a server level and only when the state already there passes
     * m_60795_(); on success m_146870_() is called on the entity and true tells the caller to skip
     * anchoring.
     */
    private static boolean anchorFallingBlock(FallingBlockEntity falling) {
        if (!(falling.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        BlockPos pos = BlockPos.m_274561_(falling.m_20185_(), falling.m_20186_(), falling.m_20189_());
        if (!level.m_8055_(pos).m_60795_()) {
            return false;
        }
        level.m_7731_(pos, falling.m_31980_(), 3);
        falling.m_146870_();
        return true;
    }

    /**
     * Ends the state and launches every found target with one shared velocity: the look vector
     * passed through m_82541_() and scaled by 2.4, plus 0.25 on y. Only a random subset of at most
     * eight is tracked for hit damage.
     */
    public static void throwHeld(ServerPlayer player) {
        State state = STATES.remove(player.m_20148_());
        if (state == null) {
            syncClientStage(player, 0);
            return;
        }
        if (state.phase == Phase.SELF) {
            cleanupSelf(player);
        }

        Vec3 throwMotion = player.m_20154_().m_82541_().m_82490_(MAX_SPEED).m_82520_(0.0, 0.25, 0.0);
        List<UUID> damageTracked = randomDamageTrackedTargets(state.targets);
        for (Target target : state.targets) {
            Entity entity = findEntity(player.f_8924_, target.entityUuid);
            if (entity == null) {
                continue;
            }
            // Removing any anchor first keeps tickAnchoredTargets from pinning the entity again on
            // the next tick.
            ANCHORED_TARGETS.remove(entity.m_20148_());
            entity.m_146915_(false);
            entity.m_20242_(false);
            entity.f_19794_ = false;
            if (entity instanceof FallingBlockEntity falling) {
                falling.m_20242_(false);
                falling.f_19794_ = false;
            }
            entity.m_20256_(throwMotion);
            entity.f_19864_ = true;
            // Falling blocks are tracked but not damaged themselves; other thrown entities are
            // hurt along with what they hit.
            if (damageTracked.contains(entity.m_20148_())) {
                THROWN_TARGETS.put(entity.m_20148_(), new ThrownTarget(
                        player.m_20148_(),
                        !(entity instanceof FallingBlockEntity),
                        entityCenter(entity)));
            }
        }
        syncClientStage(player, 0);
    }

    // Shuffles the entity targets and keeps at most a fixed number of them for hit tracking.
    private static List<UUID> randomDamageTrackedTargets(List<Target> targets) {
        List<UUID> candidates = new ArrayList<>();
        for (Target target : targets) {
            if (target.entityUuid != null) {
                candidates.add(target.entityUuid);
            }
        }
        // Shuffles from the end: each position i swaps with a random index in 0..i, so every order
        // is equally likely under the random source.
        for (int i = candidates.size() - 1; i > 0; i--) {
            int swapIndex = RANDOM.nextInt(i + 1);
            UUID current = candidates.get(i);
            candidates.set(i, candidates.get(swapIndex));
            candidates.set(swapIndex, current);
        }
        // With 10 candidates only the first 8 after shuffling are kept; the copy detaches the
        // result from the longer list.
        if (candidates.size() > MAX_DAMAGE_TRACKED_PER_THROW) {
            return new ArrayList<>(candidates.subList(0, MAX_DAMAGE_TRACKED_PER_THROW));
        }
        return candidates;
    }

    /**
     * tickFocus may clear a state, and it runs before the STATES iterator is created, so its
     * removals from the map do not disturb the loop below.
     */
    public static void tick(MinecraftServer server) {
        tickAnchoredTargets(server);
        tickThrownTargets(server);
        tickFocus(server);
        Iterator<Map.Entry<UUID, State>> iterator = STATES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, State> entry = iterator.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            State state = entry.getValue();
            // A state ends when its player is offline, fails m_6084_(), or no longer has a wand in
            // the main hand. Offline players get target cleanup but no packet.
            if (player == null || !player.m_6084_() || !isMainHandWand(player)) {
                if (player != null) {
                    if (state.phase == Phase.SELF) {
                        cleanupSelf(player);
                    } else {
                        cleanup(server, state);
                    }
                    syncClientStage(player, 0);
                } else {
                    cleanup(server, state);
                }
                // Removal goes through the iterator because the map is being iterated.
                iterator.remove();
                continue;
            }

            if (state.phase == Phase.SELECTING) {
                tickSelecting(player, state);
            } else if (state.phase == Phase.SELF) {
                tickSelf(player, state);
            } else if (!tickHeld(player, state)) {
                cleanup(server, state);
                syncClientStage(player, 0);
                iterator.remove();
            }
        }
    }

    /**
     * Walks all players with a wand in either hand. Idle players, meaning no state or still
     * selecting, regain one focus when f_19797_ is a multiple of both 20 and the regen period.
     * Held and self players pay one focus every FOCUS_DRAIN_TICKS and lose their state if they
     * cannot.
     */
    private static void tickFocus(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            ItemStack stack = heldWandStack(player);
            if (stack.m_41619_()) {
                continue;
            }
            State state = STATES.get(player.m_20148_());
            if (state == null || state.phase != Phase.HELD && state.phase != Phase.SELF) {
                // The regen period is always a multiple of 20, so this check only skips ticks that
                // could never regenerate.
                if (player.f_19797_ % 20 != 0) {
                    continue;
                }
                int focusRegenTicks = focusRegenTicks(stack);
                if (player.f_19797_ % focusRegenTicks == 0) {
                    BaseWandItem.regenerateFocus(stack, 1);
                }
                continue;
            }
            if (player.f_19797_ % FOCUS_DRAIN_TICKS == 0 && !BaseWandItem.consumeFocus(stack, player, 1)) {
                clear(player);
            }
        }
    }

    /**
     * Seconds between regen steps: 4 minus the enchantment reduction, never below 1. A reduction
     * of 1 gives 60 ticks; a reduction of 5 gives 20.
     */
    private static int focusRegenTicks(ItemStack stack) {
        int seconds = Math.max(1, 4 - ModEnchantments.focusRechargeSecondsReduction(stack));
        return seconds * 20;
    }

    /**
     * Re-pins each anchored entity every tick with zero velocity and its stored rotations. Entries
     * end when the entity is gone or fails m_6084_(), or when a timed anchor's release tick is
     * reached; the support block is removed in both cases.
     */
    private static void tickAnchoredTargets(MinecraftServer server) {
        Iterator<Map.Entry<UUID, AnchoredTarget>> iterator = ANCHORED_TARGETS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, AnchoredTarget> entry = iterator.next();
            Entity entity = findEntity(server, entry.getKey());
            if (entity == null || !entity.m_6084_()) {
                cleanupAnchorSupport(server, entry.getValue());
                iterator.remove();
                continue;
            }

            AnchoredTarget anchor = entry.getValue();
            // A negative releaseAtTick never expires; otherwise an anchor set at tick 1000 for a
            // living entity is let go at tick 1320.
            if (anchor.releaseAtTick >= 0 && server.m_129921_() >= anchor.releaseAtTick) {
                cleanupEntity(entity);
                cleanupAnchorSupport(server, anchor);
                iterator.remove();
                continue;
            }

            entity.m_146915_(false);
            entity.m_20242_(true);
            entity.f_19794_ = false;
            entity.m_20256_(Vec3.f_82478_);
            // Small drifts are left alone; only a value above 0.01 from the stored position
            // triggers the teleport.
            if (entity.m_20182_().m_82557_(anchor.position) > 0.01) {
                entity.m_6021_(anchor.position.f_82479_, anchor.position.f_82480_, anchor.position.f_82481_);
            }
            entity.m_146922_(anchor.yRot);
            entity.m_146926_(anchor.xRot);
            entity.f_19864_ = true;
            if (entity instanceof FallingBlockEntity falling) {
                falling.m_20242_(true);
                falling.f_19794_ = true;
            }
        }
    }

    /**
     * Follows each tracked thrown entity for at most 80 ticks. Age rises first, so ages 1 to 3
     * only record the center. Tracking ends early when the entity vanishes or fails m_6084_(), or,
     * after arming, passes m_20096_() with m_82556_() of its velocity below 0.02. A hit damages
     * the struck entity, and the projectile too when damageProjectileToo is set, and then the
     * entry is removed, so each throw hits once.
     */
    private static void tickThrownTargets(MinecraftServer server) {
        Iterator<Map.Entry<UUID, ThrownTarget>> iterator = THROWN_TARGETS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ThrownTarget> entry = iterator.next();
            Entity projectile = findEntity(server, entry.getKey());
            ThrownTarget thrown = entry.getValue();
            thrown.age++;
            if (projectile == null
                    || !projectile.m_6084_()
                    || thrown.age > THROWN_LIFETIME_TICKS
                    || thrown.age > THROWN_ARMING_TICKS && projectile.m_20096_() && projectile.m_20184_().m_82556_() < 0.02) {
                iterator.remove();
                continue;
            }

            Vec3 currentCenter = entityCenter(projectile);
            if (thrown.age <= THROWN_ARMING_TICKS) {
                thrown.previousCenter = currentCenter;
                continue;
            }

            Entity hit = findThrownCollision(projectile, thrown.ownerUuid, thrown.previousCenter, currentCenter);
            if (hit == null) {
                thrown.previousCenter = currentCenter;
                continue;
            }

            // Damage uses the projectile's velocity at the moment of the hit; owner is null if the
            // thrower is no longer found in any level.
            float damage = thrownDamage(projectile.m_20184_());
            Entity owner = findEntity(server, thrown.ownerUuid);
            hit.m_6469_(projectile.m_269291_().m_269390_(projectile, owner), damage);
            if (thrown.damageProjectileToo) {
                projectile.m_6469_(projectile.m_269291_().m_269390_(projectile, owner), damage);
            }
            iterator.remove();
        }
    }

    // Sweeps the projectile's box from its previous to its current position to catch fast-moving hits.
    private static Entity findThrownCollision(Entity projectile, UUID ownerUuid, Vec3 from, Vec3 to) {
        AABB currentBox = projectile.m_20191_().m_82400_(0.35);
        // rewind, from minus to, moves the current box back to where it was on the previous tick;
        // the union covers the whole path and is grown again, 0.7 in total around the raw box.
        Vec3 rewind = from.m_82546_(to);
        AABB previousBox = currentBox.m_82383_(rewind);
        AABB sweptBox = union(previousBox, currentBox).m_82400_(0.35);
        // The thrower is excluded by UUID, so a throw cannot hit its own owner.
        List<Entity> hits = projectile.m_9236_().m_6249_(projectile, sweptBox, candidate ->
                candidate.m_6084_() && candidate.m_6087_() && !candidate.m_20148_().equals(ownerUuid));

        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity candidate : hits) {
            // A candidate passes if the segment between the two centers meets its grown box, or if
            // that box passes m_82381_ against the swept box.
            AABB candidateBox = candidate.m_20191_().m_82400_(candidate.m_6143_() + 0.45);
            var pathHit = candidateBox.m_82371_(from, to);
            if (pathHit.isEmpty() && !candidateBox.m_82381_(sweptBox)) {
                continue;
            }
            // Path hits rank by m_82557_ from the start point, overlap-only hits by m_20280_ from
            // the projectile, and the smallest value wins.
            double distance = pathHit.map(from::m_82557_).orElseGet(() -> projectile.m_20280_(candidate));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Smallest box containing both boxes, taken per axis.
     */
    private static AABB union(AABB first, AABB second) {
        return new AABB(
                Math.min(first.f_82288_, second.f_82288_), Math.min(first.f_82289_, second.f_82289_), Math.min(first.f_82290_, second.f_82290_),
                Math.max(first.f_82291_, second.f_82291_), Math.max(first.f_82292_, second.f_82292_), Math.max(first.f_82293_, second.f_82293_));
    }

    /**
     * 4 plus twice velocity.m_82553_(), never below 4; a value of 2.4 gives 8.8.
     */
    private static float thrownDamage(Vec3 velocity) {
        return (float) Math.max(4.0, 4.0 + velocity.m_82553_() * 2.0);
    }

    /**
     * Adds at most one new target per tick from where the player looks, then calls m_146915_(true)
     * on selected entities within RANGE and shows particles at selected blocks every fourth tick
     * of f_19797_.
     */
    private static void tickSelecting(ServerPlayer player, State state) {
        addLookedAtTarget(player, state);
        for (Target target : state.targets) {
            if (target.entityUuid != null) {
                Entity entity = player.m_284548_().m_8791_(target.entityUuid);
                if (entity != null && entity.m_6084_() && player.m_20280_(entity) <= RANGE * RANGE) {
                    entity.m_146915_(true);
                }
            } else if (target.blockPos != null && player.f_19797_ % 4 == 0) {
                spawnBlockSelection(player.m_284548_(), target.blockPos, BLOCK_SELECT_PARTICLES);
            }
        }
    }

    /**
     * Casts for both an entity and a block, and the entity wins unless it lies clearly behind the
     * block. Entities already selected, the player itself and, with blocks disabled, falling
     * blocks are skipped. Blocks must pass canSelectBlock and not be selected yet, and they get a
     * burst of 18 particles.
     */
    private static void addLookedAtTarget(ServerPlayer player, State state) {
        EntityHitResult entityHit = raycastEntity(player);
        BlockHitResult blockHit = raycastBlock(player);
        if (entityHit != null && isEntityHitBeforeBlock(player, entityHit, blockHit)) {
            Entity entity = entityHit.m_82443_();
            if (!WandsServerConfig.blocksEnabled() && entity instanceof FallingBlockEntity) {
                return;
            }
            if (entity != player && entity.m_6084_() && !state.hasEntity(entity.m_20148_())) {
                entity.m_146915_(true);
                state.targets.add(Target.selectedEntity(entity.m_20148_()));
            }
            return;
        }

        if (blockHit.m_6662_() != HitResult.Type.BLOCK) {
            return;
        }

        ServerLevel level = player.m_284548_();
        BlockPos pos = blockHit.m_82425_().m_7949_();
        BlockState blockState = level.m_8055_(pos);
        if (!canSelectBlock(level, pos, blockState) || state.hasBlock(pos)) {
            return;
        }

        state.targets.add(Target.selectedBlock(pos, blockState));
        spawnBlockSelection(level, pos, BLOCK_SELECT_PARTICLES * 6);
    }

    /**
     * Turns a selection into a held group. Entities keep their UUID and lose any old anchor and
     * its support block. Block targets are checked again and then become falling block entities,
     * so every held target is an entity. Missing or changed targets drop out, and an empty result
     * clears the state.
     */
    private static void lock(ServerPlayer player, State state) {
        if (state.targets.isEmpty()) {
            clear(player);
            return;
        }

        Vec3 holdPoint = player.m_146892_().m_82549_(player.m_20154_().m_82490_(initialHoldDistance(player, state)));
        ServerLevel level = player.m_284548_();
        Iterator<Target> iterator = state.targets.iterator();
        while (iterator.hasNext()) {
            Target target = iterator.next();
            if (target.entityUuid != null) {
                Entity entity = level.m_8791_(target.entityUuid);
                if (entity != null && entity.m_6084_()) {
                    AnchoredTarget oldAnchor = ANCHORED_TARGETS.remove(entity.m_20148_());
                    cleanupAnchorSupport(player.f_8924_, oldAnchor);
                    entity.f_19794_ = false;
                    target.offset = entityCenter(entity).m_82546_(holdPoint);
                    entity.m_146915_(true);
                } else {
                    iterator.remove();
                }
                continue;
            }

            if (!WandsServerConfig.blocksEnabled()) {
                iterator.remove();
                continue;
            }

            if (target.blockPos == null || target.blockState == null) {
                iterator.remove();
                continue;
            }
            BlockState current = level.m_8055_(target.blockPos);
            // The block must still match the state seen during selection and still be selectable;
            // otherwise it is skipped and nothing else is picked up in its place.
            if (!current.equals(target.blockState) || !canSelectBlock(level, target.blockPos, current)) {
                iterator.remove();
                continue;
            }

            // Replace the selected block with a falling block entity that can be moved around.
            level.m_7731_(target.blockPos, Blocks.f_50016_.m_49966_(), 3);
            FallingBlockEntity falling = FallingBlockEntity.m_201971_(level, target.blockPos, current);
            falling.m_20242_(true);
            falling.f_19794_ = true;
            falling.m_146915_(true);
            // From here the target is an entity target; clearing the block fields keeps hasBlock
            // from matching it.
            target.entityUuid = falling.m_20148_();
            target.blockPos = null;
            target.blockState = null;
            target.offset = entityCenter(falling).m_82546_(holdPoint);
        }

        if (state.targets.isEmpty()) {
            clear(player);
            return;
        }

        state.phase = Phase.HELD;
        // Distance runs from the eye to the average center of the found entities, clamped to
        // 2..64, and offsets are recomputed against the hold point at that distance, so with an
        // unchanged view the first tickHeld starts with zero error and the group keeps its layout.
        state.distance = clamp(player.m_146892_().m_82554_(averageCenter(player.f_8924_, state)), MIN_DISTANCE, MAX_DISTANCE);
        Vec3 newHoldPoint = player.m_146892_().m_82549_(player.m_20154_().m_82490_(state.distance));
        for (Target target : state.targets) {
            Entity entity = findEntity(player.f_8924_, target.entityUuid);
            if (entity != null) {
                target.offset = entityCenter(entity).m_82546_(newHoldPoint);
            }
        }
    }

    /**
     * Pulls every target toward holdPoint plus its offset. Velocity is 0.42 of the error, capped
     * at 2.4: an error of 3 gives 1.26, and an error of 10 gives 4.2, which is capped to 2.4.
     */
    private static boolean tickHeld(ServerPlayer player, State state) {
        if (state.targets.isEmpty()) {
            return false;
        }

        Vec3 holdPoint = player.m_146892_().m_82549_(player.m_20154_().m_82490_(state.distance));
        Iterator<Target> iterator = state.targets.iterator();
        while (iterator.hasNext()) {
            Target target = iterator.next();
            // The lookup covers only the level from player.m_284548_(), so a target in another
            // level is not found and is dropped.
            Entity entity = player.m_284548_().m_8791_(target.entityUuid);
            if (entity == null || !entity.m_6084_() || player.m_20280_(entity) > HELD_RANGE * HELD_RANGE) {
                // cleanupEntity returns at once on null, so a missing entity is simply removed.
                cleanupEntity(entity);
                iterator.remove();
                continue;
            }

            entity.m_146915_(true);
            entity.m_20242_(true);
            if (entity instanceof FallingBlockEntity falling) {
                falling.m_20242_(true);
                falling.f_19794_ = true;
            }
            Vec3 desiredCenter = holdPoint.m_82549_(target.offset);
            Vec3 delta = desiredCenter.m_82546_(entityCenter(entity));
            if (delta.m_82556_() > MAX_HOLD_ERROR * MAX_HOLD_ERROR) {
                cleanupEntity(entity);
                iterator.remove();
                continue;
            }
            Vec3 motion = delta.m_82490_(HOLD_STRENGTH);
            if (motion.m_82553_() > MAX_SPEED) {
                motion = motion.m_82541_().m_82490_(MAX_SPEED);
            }
            entity.m_20256_(motion);
            entity.f_19864_ = true;
        }
        return !state.targets.isEmpty();
    }

    /**
     * Blends the current velocity by 0.18 toward the look vector from m_82541_() scaled by
     * selfSpeed; from rest with selfSpeed 1.0 that is 0.18 of the wanted vector. With speed 0 the
     * motion decays and snaps to zero once m_82556_() falls below 0.003. f_19789_ is reset to 0
     * every tick.
     */
    private static void tickSelf(ServerPlayer player, State state) {
        player.m_146915_(true);
        player.m_20242_(true);
        Vec3 wanted = player.m_20154_().m_82541_().m_82490_(state.selfSpeed);
        Vec3 current = player.m_20184_();
        Vec3 next = current.m_165921_(wanted, SELF_MOTION_LERP);
        if (state.selfSpeed == 0.0 && next.m_82556_() < 0.003) {
            next = Vec3.f_82478_;
        }
        player.m_20256_(next);
        player.f_19789_ = 0.0F;
        player.f_19864_ = true;
    }

    /**
     * Common exit: removes the state, undoes self mode or releases selected and held entities, and
     * sends stage 0 even when there was no state.
     */
    private static void clear(ServerPlayer player) {
        State state = STATES.remove(player.m_20148_());
        if (state != null) {
            if (state.phase == Phase.SELF) {
                cleanupSelf(player);
            } else {
                cleanup(player.f_8924_, state);
            }
        }
        syncClientStage(player, 0);
    }

    /**
     * Reverses the two self-mode calls, resets f_19789_, and applies the effect for 100 ticks at
     * amplifier 0.
     */
    private static void cleanupSelf(ServerPlayer player) {
        player.m_146915_(false);
        player.m_20242_(false);
        player.f_19789_ = 0.0F;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, SELF_RELEASE_SLOW_FALLING_TICKS, 0, false, true, true));
    }

    /**
     * Sends nothing while WandsAndRoses.CHANNEL is null; otherwise the stage goes only to this
     * player.
     */
    private static void syncClientStage(ServerPlayer player, int stage) {
        if (WandsAndRoses.CHANNEL != null) {
            WandsAndRoses.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new TelekinesisStatePacket(stage));
        }
    }

    /**
     * Releases each target that can still be found; block targets never converted have no UUID, so
     * findEntity returns null and they are skipped.
     */
    private static void cleanup(MinecraftServer server, State state) {
        for (Target target : state.targets) {
            Entity entity = findEntity(server, target.entityUuid);
            cleanupEntity(entity);
        }
    }

    /**
     * Undoes the hold calls and zeroes velocity; null is ignored so callers can pass lookup
     * results directly.
     */
    private static void cleanupEntity(Entity entity) {
        if (entity == null) {
            return;
        }
        entity.m_146915_(false);
        entity.m_20242_(false);
        entity.f_19794_ = false;
        entity.m_20256_(Vec3.f_82478_);
        entity.f_19864_ = true;
        if (entity instanceof FallingBlockEntity falling) {
            falling.m_20242_(false);
            falling.f_19794_ = false;
        }
    }

    // Places a support block just above an anchored living entity if that spot is free.
    private static BlockPos placeLivingSupport(Entity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        // The spot uses the entity's x and z with y raised by m_20206_(); an occupied spot means
        // no support and a null supportPos.
        BlockPos pos = BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.m_20206_(), entity.m_20189_());
        if (!level.m_8055_(pos).m_60795_()) {
            return null;
        }
        level.m_7731_(pos, Blocks.f_50375_.m_49966_(), 3);
        return pos.m_7949_();
    }

    /**
     * Removes the support only if that position still holds Blocks.f_50375_, so a different block
     * placed there later is left alone. Null anchors, anchors without a support, and a level
     * lookup that returns null are ignored.
     */
    private static void cleanupAnchorSupport(MinecraftServer server, AnchoredTarget anchor) {
        if (anchor == null || anchor.supportPos == null || anchor.dimension == null) {
            return;
        }
        ServerLevel level = server.m_129880_(anchor.dimension);
        if (level == null) {
            return;
        }
        if (level.m_8055_(anchor.supportPos).m_60713_(Blocks.f_50375_)) {
            level.m_7731_(anchor.supportPos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /**
     * Searches every level in turn and returns the first match; a null UUID returns null without
     * searching.
     */
    private static Entity findEntity(MinecraftServer server, UUID uuid) {
        if (uuid == null) {
            return null;
        }
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(uuid);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Checks entities in a box swept along the look ray, each with its box grown by m_6143_() plus
     * 0.35, and keeps the one whose hit point is nearest the eye. bestDistance starts at RANGE *
     * RANGE, so only values below 4096 can win; null means no entity was hit.
     */
    private static EntityHitResult raycastEntity(ServerPlayer player) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(RANGE));
        AABB search = player.m_20191_().m_82369_(look.m_82490_(RANGE)).m_82400_(1.0);
        Entity best = null;
        Vec3 bestHit = null;
        double bestDistance = RANGE * RANGE;

        for (Entity entity : player.m_9236_().m_6249_(player, search, candidate -> candidate.m_6084_() && candidate.m_6087_())) {
            AABB box = entity.m_20191_().m_82400_(entity.m_6143_() + 0.35);
            Optional<Vec3> hit = box.m_82371_(eye, end);
            if (hit.isEmpty()) {
                continue;
            }
            double distance = eye.m_82557_(hit.get());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = entity;
                bestHit = hit.get();
            }
        }

        return best == null ? null : new EntityHitResult(best, bestHit);
    }

    /**
     * Clips against block outlines and ignores fluids, up to RANGE from the eye.
     */
    private static BlockHitResult raycastBlock(ServerPlayer player) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(RANGE));
        return player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /**
     * If the block cast missed, the entity always wins. Otherwise the entity wins when its
     * m_82557_ value from the eye is at most the block's plus 0.25, so an entity right at a block
     * face is still picked.
     */
    private static boolean isEntityHitBeforeBlock(ServerPlayer player, EntityHitResult entityHit, BlockHitResult blockHit) {
        if (blockHit.m_6662_() != HitResult.Type.BLOCK) {
            return true;
        }
        Vec3 eye = player.m_146892_();
        double entityDistance = eye.m_82557_(entityHit.m_82450_());
        double blockDistance = eye.m_82557_(blockHit.m_82450_());
        return entityDistance <= blockDistance + 0.25;
    }

    private static boolean canSelectBlock(ServerLevel level, BlockPos pos, BlockState state) {
        if (!WandsServerConfig.blocksEnabled()) {
            return false;
        }
        // Air, unbreakable blocks and blocks with block entities cannot be picked up.
        if (state.m_60795_() || state.m_60734_().m_155943_() < 0.0F || state.m_155947_()) {
            return false;
        }
        // Any block entity the level reports at pos also blocks selection.
        BlockEntity blockEntity = level.m_7702_(pos);
        return blockEntity == null;
    }

    /**
     * Averages eye distances to entity centers and block centers; entities no longer found give a
     * null center and are skipped. With no usable target it falls back to 8, and the result is
     * clamped to 2..64: targets at 4 and 12 give 8, and a single target at 70 gives 64.
     */
    private static double initialHoldDistance(ServerPlayer player, State state) {
        Vec3 eye = player.m_146892_();
        double total = 0.0;
        int count = 0;
        for (Target target : state.targets) {
            Vec3 center = target.entityUuid != null
                    ? entityCenter(player.m_284548_().m_8791_(target.entityUuid))
                    : Vec3.m_82512_(target.blockPos);
            if (center == null) {
                continue;
            }
            total += eye.m_82554_(center);
            count++;
        }
        return clamp(count == 0 ? 8.0 : total / count, MIN_DISTANCE, MAX_DISTANCE);
    }

    /**
     * Mean of the found entity centers across all levels; with none found it returns the zero
     * vector.
     */
    private static Vec3 averageCenter(MinecraftServer server, State state) {
        Vec3 total = Vec3.f_82478_;
        int count = 0;
        for (Target target : state.targets) {
            Entity entity = findEntity(server, target.entityUuid);
            if (entity == null) {
                continue;
            }
            total = total.m_82549_(entityCenter(entity));
            count++;
        }
        return count == 0 ? Vec3.f_82478_ : total.m_82490_(1.0 / count);
    }

    /**
     * Position raised by half of m_20206_(); a null entity gives null, which initialHoldDistance
     * relies on to skip missing targets.
     */
    private static Vec3 entityCenter(Entity entity) {
        if (entity == null) {
            return null;
        }
        return entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.5, 0.0);
    }

    /**
     * Two particle bursts at the block center; the second uses a third of count but at least 1, so
     * 3 gives 1 and 18 gives 6.
     */
    private static void spawnBlockSelection(ServerLevel level, BlockPos pos, int count) {
        level.m_8767_(ParticleTypes.f_175830_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                count, 0.55, 0.55, 0.55, 0.01);
        level.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                Math.max(1, count / 3), 0.5, 0.5, 0.5, 0.01);
    }

    /**
     * Only the main hand counts for starting and keeping a state, unlike heldWandStack.
     */
    private static boolean isMainHandWand(ServerPlayer player) {
        return ModItems.isWand(player.m_21205_().m_41720_());
    }

    /**
     * Main hand first, then offhand, otherwise ItemStack.f_41583_; tickFocus skips any stack for
     * which m_41619_() is true.
     */
    private static ItemStack heldWandStack(ServerPlayer player) {
        ItemStack mainHand = player.m_21205_();
        if (ModItems.isWand(mainHand.m_41720_())) {
            return mainHand;
        }
        ItemStack offhand = player.m_21206_();
        if (ModItems.isWand(offhand.m_41720_())) {
            return offhand;
        }
        return ItemStack.f_41583_;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * New states start in SELECTING; lock sets HELD and toggleSelf sets SELF.
     */
    private enum Phase {
        SELECTING,
        HELD,
        SELF
    }

    /**
     * Per-player data: distance is read only in HELD and selfSpeed only in SELF, and targets keeps
     * selection order.
     */
    private static final class State {
        private Phase phase = Phase.SELECTING;
        private final List<Target> targets = new ArrayList<>();
        private double distance = 8.0;
        private double selfSpeed = 0.0;

        /**
         * Linear scan; uuid.equals returns false for targets whose entityUuid is null.
         */
        private boolean hasEntity(UUID uuid) {
            for (Target target : targets) {
                if (uuid.equals(target.entityUuid)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Linear scan; pos.equals returns false for targets whose blockPos is null.
         */
        private boolean hasBlock(BlockPos pos) {
            for (Target target : targets) {
                if (pos.equals(target.blockPos)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Holds either an entity UUID or a block position and state, and lock converts block targets
     * into entity targets. offset is the target's center minus the hold point, reapplied each tick
     * by tickHeld.
     */
    private static final class Target {
        private UUID entityUuid;
        private BlockPos blockPos;
        private BlockState blockState;
        private Vec3 offset = Vec3.f_82478_;

        private static Target selectedEntity(UUID entityUuid) {
            Target target = new Target();
            target.entityUuid = entityUuid;
            return target;
        }

        private static Target selectedBlock(BlockPos blockPos, BlockState blockState) {
            Target target = new Target();
            target.blockPos = blockPos;
            target.blockState = blockState;
            return target;
        }
    }

    /**
     * previousCenter and age change every tick in tickThrownTargets; ownerUuid is excluded from
     * hits and supplies the damage source's owner.
     */
    private static final class ThrownTarget {
        private final UUID ownerUuid;
        private final boolean damageProjectileToo;
        private Vec3 previousCenter;
        private int age;

        private ThrownTarget(UUID ownerUuid, boolean damageProjectileToo, Vec3 previousCenter) {
            this.ownerUuid = ownerUuid;
            this.damageProjectileToo = damageProjectileToo;
            this.previousCenter = previousCenter;
        }
    }

    /**
     * releaseAtTick of -1 means no timed release; supportPos is null when no support block was
     * placed.
     */
    private record AnchoredTarget(Vec3 position, float yRot, float xRot, int releaseAtTick, BlockPos supportPos, ResourceKey<Level> dimension) {
    }

}
