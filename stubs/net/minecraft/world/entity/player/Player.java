// Stand-in for Minecraft's Player (the game is not available here): called members only.
package net.minecraft.world.entity.player;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

/**
 * A player whose eye height is 1.62 in every pose, where the game lowers it when crouching or
 * swimming. Its item cooldowns tick before the living-entity tick.
 */
public abstract class Player extends LivingEntity {
    public int f_36079_;
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new LinkedHashMap<>();
    private boolean creative;

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    @Override
    public float m_20192_() {
        return 1.62F;
    }

    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public void m_6756_(int levels) {
        f_36079_ = Math.max(0, f_36079_ + levels);
    }

    @Override
    public void m_8119_() {
        cooldowns.m_41518_();
        super.m_8119_();
    }

    protected void mirrorPlayer(Player server) {
        m_21008_(InteractionHand.MAIN_HAND, server.m_21205_().m_41777_());
        m_21008_(InteractionHand.OFF_HAND, server.m_21206_().m_41777_());
        mirrorUse(server);
        f_36079_ = server.f_36079_;
        creative = server.creative;
    }
}
