// Stand-in for Minecraft's Entity (the game is not available here): called members only.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds position, rotation, motion, size and status flags in plain fields and runs a simplified
 * physics tick. Its movement and its save layout differ from the game's, as noted on those
 * members.
 */
public abstract class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    private final Level level;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public boolean f_19794_;
    public boolean f_19864_;
    public float f_19789_;
    private boolean glowingTag;
    private boolean noGravity;
    private boolean onGround;
    private boolean removed;
    private EntityDimensions dimensions;
    private int remainingFireTicks;
    private int ticksFrozen;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData();
        this.m_8097_();
    }

    protected void m_8097_() {
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public double m_20227_(double heightScale) {
        return y + dimensions.f_20378_ * heightScale;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        this.f_19790_ = x;
        this.f_19791_ = y;
        this.f_19792_ = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float m_20192_() {
        return dimensions.f_20378_ * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + m_20192_(), z);
    }

    public AABB m_20191_() {
        double half = dimensions.f_20377_ / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + dimensions.f_20378_, z + half);
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    public void m_6210_() {
        this.dimensions = m_6972_(Pose.STANDING);
    }

    public double m_20280_(Entity other) {
        return m_20182_().m_82557_(other.m_20182_());
    }

    public void m_146915_(boolean glowing) {
        this.glowingTag = glowing;
    }

    public boolean m_142038_() {
        return glowingTag;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_146870_() {
        this.removed = true;
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_6087_() {
        return false;
    }

    public float m_6143_() {
        return 0.0F;
    }

    /**
     * Always false here, where the game's version compares the two entities' scoreboard teams.
     */
    public boolean m_7307_(Entity other) {
        return false;
    }

    public void m_20254_(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public int m_20094_() {
        return remainingFireTicks;
    }

    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    public int m_146888_() {
        return ticksFrozen;
    }

    public int m_146891_() {
        return 140;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public void m_7822_(byte id) {
    }

    /**
     * The game's base entity tick only runs baseTick and leaves gravity and movement to
     * subclasses; this stub applies gravity, moves and applies drag for every entity. For example,
     * a motion of (1, 0, 0) on open ground ends the tick with an x motion of 0.546.
     */
    public void m_8119_() {
        baseTick();
        if (!noGravity) {
            deltaMovement = deltaMovement.m_82520_(0.0, -gravity(), 0.0);
        }
        move(deltaMovement);
        deltaMovement = onGround ? new Vec3(deltaMovement.f_82479_ * 0.546, deltaMovement.f_82480_ * 0.98, deltaMovement.f_82481_ * 0.546)
                : new Vec3(deltaMovement.f_82479_ * 0.91, deltaMovement.f_82480_ * 0.98, deltaMovement.f_82481_ * 0.91);
    }

    protected double gravity() {
        return 0.04;
    }

    protected void baseTick() {
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) {
                m_6469_(m_269291_().m_269387_(), 1.0F);
            }
            remainingFireTicks--;
        }
        ticksFrozen = Math.max(0, ticksFrozen - 2);
    }

    // Moves by the motion, stopping on the first solid block on its way (checked at the entity's centre column).
    protected void move(Vec3 motion) {
        if (f_19794_) {
            m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
            onGround = false;
            return;
        }
        // Any block that is not air counts as a full cube here, where the game collides the whole
        // bounding box against each block's collision shape.
        double mx = solid(x + motion.f_82479_, y, z) ? 0.0 : motion.f_82479_;
        double mz = solid(x + mx, y, z + motion.f_82481_) ? 0.0 : motion.f_82481_;
        double my = motion.f_82480_;
        double newY = y + my;
        double floor = my <= 0.0 ? floorOnTheWay(x + mx, newY, z + mz) : Double.NaN;
        onGround = false;
        if (!Double.isNaN(floor)) {
            newY = floor;
            my = 0.0;
            onGround = true;
            f_19789_ = 0.0F;
        } else if (my > 0.0 && solid(x + mx, newY + dimensions.f_20378_, z + mz)) {
            newY = Math.floor(newY + dimensions.f_20378_) - dimensions.f_20378_;
            my = 0.0;
        } else if (my < 0.0) {
            f_19789_ -= (float) my;
        }
        m_6034_(x + mx, newY, z + mz);
        deltaMovement = new Vec3(mx == 0.0 ? 0.0 : deltaMovement.f_82479_, my == 0.0 ? 0.0 : deltaMovement.f_82480_,
                mz == 0.0 ? 0.0 : deltaMovement.f_82481_);
    }

    // The top of the first solid block going down from this entity's feet to newY, or NaN when there is none.
    private double floorOnTheWay(double x, double newY, double z) {
        for (double layer = Math.floor(y - 1.0E-4); layer >= Math.floor(newY - 1.0E-4); layer--) {
            if (solid(x, layer, z)) {
                return layer + 1.0;
            }
        }
        return Double.NaN;
    }

    private boolean solid(double x, double y, double z) {
        return !level.m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_();
    }

    /**
     * Writes separate X, Y, Z, YRot and XRot keys and no motion, unlike the game's Pos, Motion and
     * Rotation lists.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("Glowing", glowingTag);
        tag.m_128379_("NoGravity", noGravity);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        uuid = tag.m_128342_("UUID");
        remainingFireTicks = tag.m_128451_("Fire");
        glowingTag = tag.m_128471_("Glowing");
        noGravity = tag.m_128471_("NoGravity");
        m_7378_(tag);
    }

    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("FallDistance", f_19789_);
    }

    protected void m_7378_(CompoundTag tag) {
        f_19789_ = tag.m_128457_("FallDistance");
    }

    // The client copy takes the server entity's state each tick.
    public void mirror(Entity server) {
        m_6034_(server.x, server.y, server.z);
        f_19790_ = server.f_19790_;
        f_19791_ = server.f_19791_;
        f_19792_ = server.f_19792_;
        deltaMovement = server.deltaMovement;
        yRot = server.yRot;
        xRot = server.xRot;
        f_19797_ = server.f_19797_;
        glowingTag = server.m_142038_();
        noGravity = server.noGravity;
        f_19794_ = server.f_19794_;
        dimensions = server.dimensions;
        f_19804_.copyFrom(server.f_19804_);
    }
}
