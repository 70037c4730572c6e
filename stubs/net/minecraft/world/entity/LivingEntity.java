// Stand-in for Minecraft's LivingEntity (the game is not available here): called members only.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Adds health, effects, held items and item use to the stub entity. Armour is fixed per type,
 * instead of coming from the game's armour attribute and worn gear.
 */
public abstract class LivingEntity extends Entity {
    private float health;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    public float m_21233_() {
        return m_6095_().maxHealth();
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(m_21233_(), health));
    }

    public int m_21230_() {
        return m_6095_().armor();
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_142038_() {
        return super.m_142038_() || m_21023_(MobEffects.f_19619_);
    }

    // Forge's order: LivingHurtEvent, armour, LivingDamageEvent, then the health is taken.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, this posts no LivingAttackEvent, grants no invulnerability ticks after
        // a hit and applies no resistance or protection. Reaching zero health removes the entity
        // at once rather than after the death animation.
        if (m_9236_().m_5776_() || !m_6084_()) {
            return false;
        }
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(hurtEvent)) {
            return false;
        }
        amount = hurtEvent.getAmount();
        if (!source.bypassesArmor()) {
            float armor = m_21230_();
            float absorbed = Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / 2.0F));
            amount = amount * (1.0F - absorbed / 25.0F);
        }
        LivingDamageEvent damageEvent = new LivingDamageEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(damageEvent) || damageEvent.getAmount() <= 0.0F) {
            return false;
        }
        m_21153_(health - damageEvent.getAmount());
        if (health <= 0.0F) {
            m_146870_();
        }
        return true;
    }

    public boolean m_7301_(MobEffectInstance instance) {
        // The game also turns regeneration away from undead mobs; this stub blocks only poison.
        return !(m_6095_().undead() && instance.m_19544_() == MobEffects.f_19614_);
    }

    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        if (!m_7301_(instance)) {
            return false;
        }
        MobEffectInstance existing = effects.get(instance.m_19544_());
        if (existing == null || instance.m_19564_() > existing.m_19564_()
                || instance.m_19564_() == existing.m_19564_() && instance.m_19557_() > existing.m_19557_()) {
            effects.put(instance.m_19544_(), new MobEffectInstance(instance.m_19544_(), instance.m_19557_(), instance.m_19564_()));
        }
        // Returns true even when the existing effect was kept unchanged, where the game returns
        // false.
        return true;
    }

    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) {
            return;
        }
        useItem = stack;
        useItemRemaining = stack.m_41779_();
        usedHand = hand;
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public int m_21252_() {
        return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0;
    }

    public void m_21253_() {
        if (m_6117_()) {
            useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        }
        m_5810_();
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    // The client's LocalPlayer takes the server player's item in use.
    protected void mirrorUse(LivingEntity server) {
        if (!server.m_6117_()) {
            m_5810_();
            return;
        }
        useItem = m_21120_(server.usedHand);
        usedHand = server.usedHand;
        useItemRemaining = server.useItemRemaining;
    }

    private void updatingUsingItem() {
        if (!m_6117_()) {
            return;
        }
        ItemStack inHand = m_21120_(usedHand);
        if (inHand.m_41720_() != useItem.m_41720_()) {
            m_5810_();
            return;
        }
        useItem = inHand;
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        // Running out here only stops the use, whereas the game finishes it by calling the item's
        // finishUsingItem and putting the result in the hand.
        if (m_6117_() && --useItemRemaining == 0 && !m_9236_().m_5776_()) {
            m_5810_();
        }
    }

    @Override
    public void m_8119_() {
        if (!m_9236_().m_5776_()) {
            for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
                if (!instance.tick(this)) {
                    effects.remove(instance.m_19544_());
                }
            }
        }
        updatingUsingItem();
        super.m_8119_();
    }

    @Override
    protected double gravity() {
        return m_21023_(MobEffects.f_19591_) && m_20184_().f_82480_ <= 0.0 ? 0.01 : 0.08;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Health", health);
        CompoundTag effectsTag = new CompoundTag();
        for (MobEffectInstance instance : effects.values()) {
            CompoundTag effectTag = new CompoundTag();
            effectTag.m_128405_("Duration", instance.m_19557_());
            effectTag.m_128405_("Amplifier", instance.m_19564_());
            effectsTag.m_128365_(instance.m_19544_().toString(), effectTag);
        }
        tag.m_128365_("ActiveEffects", effectsTag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        health = tag.m_128457_("Health");
        CompoundTag effectsTag = tag.m_128469_("ActiveEffects");
        for (String key : effectsTag.m_128431_()) {
            CompoundTag effectTag = effectsTag.m_128469_(key);
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(key));
            effects.put(effect, new MobEffectInstance(effect, effectTag.m_128451_("Duration"), effectTag.m_128451_("Amplifier")));
        }
    }
}
