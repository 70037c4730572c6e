/*
 * Wand item that fires MagicThistleEntity projectiles while held in use, keeping two counters in
 * the stack's CompoundTag: a per-kind shot counter that starts a reload cooldown when it runs out,
 * and a focus value shared by all wands that can be topped up with XP levels. fireShot is the
 * central path: it plays the sound on every side, then only on a ServerLevel builds the projectile
 * with enchantment bonuses, aims it through findTarget, spawns it, wears durability and spends
 * ammo. Subclasses hook in through createKind, playShotSound and getBaseKind. A missing tag reads
 * as full, maxShots or MAX_FOCUS.
 */
package calvifen.wandsandroses.item;

import calvifen.wandsandroses.enchantment.ModEnchantments;
import calvifen.wandsandroses.enchantment.WandEnchantment;
import calvifen.wandsandroses.entity.MagicThistleEntity;
import calvifen.wandsandroses.util.AllyProtection;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BaseWandItem extends Item {
    /**
     * m_5929_ fires only when player.m_21252_() is a multiple of this, so with 4 shots come at 0,
     * 4, 8 and so on.
     */
    protected static final int FIRE_INTERVAL_TICKS = 4;
    /**
     * Cooldown length passed to m_41524_ for this item once a magazine is emptied.
     */
    protected static final int RELOAD_TICKS = 20;
    /**
     * Returned by m_8105_; ChargedWandItem subtracts timeLeft from it to get the held ticks.
     */
    protected static final int USE_DURATION_TICKS = 72000;
    protected static final float PROJECTILE_SPEED = 1.35F;
    protected static final double TARGETING_RANGE = 64.0;
    /**
     * Grows the search box in findTarget; the 16.0 check there equals this radius squared, so
     * candidates must lie within 4 blocks of the aim line.
     */
    protected static final double AIM_CONE_RADIUS = 4.0;
    public static final int MAX_FOCUS = 100;
    /**
     * One key for every wand kind, unlike shotsTag, so focus is tracked per stack rather than per
     * kind.
     */
    private static final String FOCUS_TAG = "telekinesis_focus";
    private static final int FOCUS_PER_XP_LEVEL = 10;
    private final MagicThistleKind kind;
    private final int maxShots;
    /**
     * Built from the kind name, e.g. SCORCHING gives "scorching_shots_left", so each kind keeps
     * its own counter in the tag.
     */
    private final String shotsTag;

    public BaseWandItem(Item.Properties properties, MagicThistleKind kind, int maxShots) {
        super(properties);
        this.kind = kind;
        this.maxShots = maxShots;
        this.shotsTag = kind.name().toLowerCase() + "_shots_left";
    }

    /**
     * An unusable wand returns m_19100_ without calling m_6672_; otherwise m_6672_ is called for
     * the hand and m_19096_ is returned.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack wand = player.m_21120_(hand);
        if (WandDurability.isUnusable(wand, player)) {
            return InteractionResultHolder.m_19100_(wand);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(wand);
    }

    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        // Non-player users and unusable wands get m_5810_ and never reach fireShot.
        if (!(entity instanceof Player player) || WandDurability.isUnusable(stack, player)) {
            entity.m_5810_();
            return;
        }
        if (player.m_21252_() % FIRE_INTERVAL_TICKS != 0) {
            return;
        }
        // Plain shot: 4 damage before the enchantment bonus, costing one ammo.
        fireShot(level, player, stack, createKind(false, false), 4.0F, 1);
    }

    public int m_8105_(ItemStack stack) {
        return USE_DURATION_TICKS;
    }

    /**
     * The base ignores both flags; ChargedWandItem maps them to charged and full variants.
     */
    protected MagicThistleKind createKind(boolean charged, boolean fullCharge) {
        return this.kind;
    }

    protected MagicThistleKind getBaseKind() {
        return this.kind;
    }

    public int getMaxShots() {
        return this.maxShots;
    }

    /**
     * An absent key means a full magazine; only consumeShot and resetShots write it.
     */
    public int getShotsLeft(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        return tag.m_128441_(this.shotsTag) ? tag.m_128451_(this.shotsTag) : this.maxShots;
    }

    public String getAmmoLabel() {
        return switch (this.kind) {
            case TOXIC -> "Toxic Volley";
            case SCORCHING -> "Scorching Thistles";
            case FREEZING -> "Freezing Thistles";
            case JINX -> "Jinxed Thistles";
            default -> "Magic Thistles";
        };
    }

    public static int getFocus(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        // The stored value is clamped to 0..MAX_FOCUS, so 140 reads as 100 and -5 reads as 0.
        return tag.m_128441_(FOCUS_TAG) ? Math.min(MAX_FOCUS, Math.max(0, tag.m_128451_(FOCUS_TAG))) : MAX_FOCUS;
    }

    /**
     * All or nothing: when focus is short the tag is left as it was and false is returned.
     */
    public static boolean consumeFocus(ItemStack stack, int amount) {
        int focus = getFocus(stack);
        if (focus < amount) {
            return false;
        }
        stack.m_41784_().m_128405_(FOCUS_TAG, focus - amount);
        return true;
    }

    /**
     * Spends wand focus first. If there is not enough focus, the missing focus is paid with XP levels:
     * one level refills {@link #FOCUS_PER_XP_LEVEL} focus points.
     */
    public static boolean consumeFocus(ItemStack stack, Player player, int amount) {
        int focus = getFocus(stack);
        if (focus >= amount) {
            stack.m_41784_().m_128405_(FOCUS_TAG, focus - amount);
            return true;
        }
        int missing = amount - focus;
        // Rounds the shortfall up to whole levels: missing 15 gives (15 + 9) / 10 = 2 levels.
        int xpCost = Math.max(1, (missing + FOCUS_PER_XP_LEVEL - 1) / FOCUS_PER_XP_LEVEL);
        // With fewer levels than needed, neither XP nor focus is spent.
        if (player.f_36079_ < xpCost) {
            return false;
        }
        player.m_6756_(-xpCost);
        // Surplus stays as focus: focus 5, amount 20 gives xpCost 2 and 5 + 20 - 20 = 5 left,
        // capped at MAX_FOCUS.
        stack.m_41784_().m_128405_(FOCUS_TAG, Math.min(MAX_FOCUS, focus + xpCost * FOCUS_PER_XP_LEVEL - amount));
        return true;
    }

    public static void regenerateFocus(ItemStack stack, int amount) {
        int focus = getFocus(stack);
        // Full or absent focus is not written, so amount is only added below the cap.
        if (focus < MAX_FOCUS) {
            stack.m_41784_().m_128405_(FOCUS_TAG, Math.min(MAX_FOCUS, focus + amount));
        }
    }

    protected void fireShot(Level level, Player player, ItemStack wand, MagicThistleKind shotKind, float damage, int ammoCost) {
        playShotSound(level, player);
        // Only the sound runs off the server; spawning, wear, ammo and stats need a ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        float enchantedDamage = damage + ModEnchantments.thistleDamageBonus(wand);
        double homingRange = TARGETING_RANGE + ModEnchantments.homingRangeBonus(wand);
        MagicThistleEntity thistle = new MagicThistleEntity(serverLevel, player, shotKind,
                enchantedDamage, homingRange);
        thistle.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, PROJECTILE_SPEED, 0.4F);
        // Aiming uses the same enchanted range as the projectile's homing range.
        Entity target = findTarget(player, wand);
        if (target != null) {
            thistle.setTarget(target);
        }
        serverLevel.m_7967_(thistle);
        WandDurability.damageWithoutBreaking(wand, player, 1);

        // The shot that empties the magazine refills it at once and starts the RELOAD_TICKS
        // cooldown, then m_5810_ ends the use; with 30 shots the thirtieth shot triggers this.
        if (consumeShot(wand, ammoCost) <= 0) {
            resetShots(wand);
            player.m_36335_().m_41524_(this, RELOAD_TICKS);
            player.m_5810_();
        }
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    protected void playShotSound(Level level, Player player) {
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 0.45F, 1.7F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12520_, SoundSource.PLAYERS, 0.18F, 1.75F);
    }

    /**
     * Clamps at zero: 2 shots left and a cost of 4 store 0, not -2.
     */
    protected int consumeShot(ItemStack stack, int amount) {
        CompoundTag tag = stack.m_41784_();
        int shots = getShotsLeft(stack);
        shots = Math.max(0, shots - amount);
        tag.m_128405_(this.shotsTag, shots);
        return shots;
    }

    protected void resetShots(ItemStack stack) {
        stack.m_41784_().m_128405_(this.shotsTag, this.maxShots);
    }

    public static Entity findTarget(Player player) {
        // For callers without a wand stack, ItemStack.f_41583_ stands in for the wand.
        return findTarget(player, ItemStack.f_41583_);
    }

    public static Entity findTarget(Player player, ItemStack wand) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        double range = TARGETING_RANGE + ModEnchantments.homingRangeBonus(wand);
        // Coarse box from the player's box, the look vector scaled by range and AIM_CONE_RADIUS;
        // the loop does the exact checks.
        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(AIM_CONE_RADIUS);
        Entity bestTarget = null;
        // A candidate must beat range squared on m_20280_; at range 64 that bound is 4096.
        double bestDistance = range * range;

        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, box,
                entity -> entity.m_6084_() && entity != player && !isProtectedAlly(entity, player))) {
            Vec3 toCandidate = candidate.m_146892_().m_82546_(eye);
            double along = toCandidate.m_82526_(look);
            // Candidates at or behind the eye along the look vector, or past range, are skipped.
            if (along <= 0.0 || along > range) {
                continue;
            }
            Vec3 closestPoint = eye.m_82549_(look.m_82490_(along));
            // Rejects eyes more than 16.0, the radius squared, from the nearest point on the aim
            // line.
            if (candidate.m_146892_().m_82557_(closestPoint) > 16.0) {
                continue;
            }
            double distance = player.m_20280_(candidate);
            // Strictly less, so among equal distances the first candidate found is kept.
            if (distance < bestDistance) {
                bestDistance = distance;
                bestTarget = candidate;
            }
        }
        return bestTarget;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        // Only single-item stacks pass m_8120_.
        return stack.m_41613_() == 1;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return 15;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // WAND_CATEGORY enchantments are accepted on top of whatever super allows.
        return enchantment.f_44672_ == WandEnchantment.WAND_CATEGORY
                || super.canApplyAtEnchantingTable(stack, enchantment);
    }

    private static boolean isProtectedAlly(LivingEntity candidate, Player player) {
        return AllyProtection.isProtectedAlly(candidate, player);
    }
}
