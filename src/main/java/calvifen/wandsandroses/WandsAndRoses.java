/*
 * Bootstraps the mod: the constructor attaches the deferred registries for items, entity types,
 * mob effects, enchantments, particles and recipe serializers to the mod bus, registers a server
 * config, and subscribes this instance to the Forge bus. Common setup later builds the network
 * channel and its three packet types, so CHANNEL stays unset until that work runs. At the end of
 * each server tick, four managers are advanced in a fixed order. Forge-bus handlers add anvil
 * repair of wands and a two-step jinx damage rule, where the hurt handler records a scaled amount
 * that the later damage handler reads back.
 */
package calvifen.wandsandroses;

import calvifen.wandsandroses.client.ClientWandsAndRoses;
import calvifen.wandsandroses.client.NoopEntityRenderer;
import calvifen.wandsandroses.command.WandsCommands;
import calvifen.wandsandroses.config.WandsServerConfig;
import calvifen.wandsandroses.effect.JinxEffect;
import calvifen.wandsandroses.effect.ZombiePoisonedEffect;
import calvifen.wandsandroses.enchantment.ModEnchantments;
import calvifen.wandsandroses.entity.FreezeTracker;
import calvifen.wandsandroses.entity.MagicThistleEntity;
import calvifen.wandsandroses.item.BaseWandItem;
import calvifen.wandsandroses.item.ModItems;
import calvifen.wandsandroses.item.TelekinesisManager;
import calvifen.wandsandroses.item.WandAbilityManager;
import calvifen.wandsandroses.network.TelekinesisScrollPacket;
import calvifen.wandsandroses.network.TelekinesisStatePacket;
import calvifen.wandsandroses.network.WandAbilityPacket;
import calvifen.wandsandroses.particle.ModParticles;
import calvifen.wandsandroses.recipe.ModRecipes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("wandsandroses")
public class WandsAndRoses
{
    public static final String MOD_ID = "wandsandroses";
    /**
     * Both sides accept only an exact match with this string during the handshake, so changing it
     * makes this build refuse peers that still carry the old value.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, MOD_ID);
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, MOD_ID);

    /**
     * The supplier runs only when the ENTITIES register fires, so MAGIC_THISTLE.get() is valid
     * only after registration, as in the client renderer event below.
     */
    public static final RegistryObject<EntityType<MagicThistleEntity>> MAGIC_THISTLE = ENTITIES.register(
            "magic_thistle",
            () -> EntityType.Builder.<MagicThistleEntity>m_20704_(MagicThistleEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_(id("magic_thistle").toString()));

    public static final RegistryObject<MobEffect> JINX = EFFECTS.register("jinx", JinxEffect::new);
    public static final RegistryObject<MobEffect> ZOMBIE_POISONED = EFFECTS.register("zombie_poisoned", ZombiePoisonedEffect::new);

    /**
     * Assigned only inside commonSetup's enqueued work and null before then, so packets can be
     * sent only after common setup has finished.
     */
    public static SimpleChannel CHANNEL;

    public WandsAndRoses(FMLJavaModLoadingContext context)
    {
        var modBus = context.getModEventBus();

        ModItems.register();
        ModRecipes.register();
        ModEnchantments.register();
        ITEMS.register(modBus);
        ENTITIES.register(modBus);
        EFFECTS.register(modBus);
        ENCHANTMENTS.register(modBus);

        ModParticles.PARTICLES.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, WandsServerConfig.SPEC);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::addCreativeItems);

        // Puts the @SubscribeEvent instance methods below on the game-wide Forge bus, which is
        // separate from the mod bus used above.
        MinecraftForge.EVENT_BUS.register(this);
        // Runs only on the physical client, and the supplier indirection keeps the client class
        // from loading on a dedicated server.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> ClientWandsAndRoses::registerForgeBus);
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event)
    {
        WandsCommands.register(event);
    }

    private void commonSetup(FMLCommonSetupEvent event)
    {
        // enqueueWork runs the channel setup on the main thread instead of the parallel setup
        // thread.
        event.enqueueWork(() -> {
            CHANNEL = NetworkRegistry.ChannelBuilder.named(id("main"))
                    .networkProtocolVersion(() -> PROTOCOL_VERSION)
                    .clientAcceptedVersions(PROTOCOL_VERSION::equals)
                    .serverAcceptedVersions(PROTOCOL_VERSION::equals)
                    .simpleChannel();
            // Discriminators 0, 1 and 2 identify each packet on the wire and must match on client
            // and server. consumerMainThread runs each handle method on the game thread.
            CHANNEL.messageBuilder(WandAbilityPacket.class, 0)
                    .encoder(WandAbilityPacket::encode)
                    .decoder(WandAbilityPacket::decode)
                    .consumerMainThread(WandAbilityPacket::handle)
                    .add();
            CHANNEL.messageBuilder(TelekinesisScrollPacket.class, 1)
                    .encoder(TelekinesisScrollPacket::encode)
                    .decoder(TelekinesisScrollPacket::decode)
                    .consumerMainThread(TelekinesisScrollPacket::handle)
                    .add();
            CHANNEL.messageBuilder(TelekinesisStatePacket.class, 2)
                    .encoder(TelekinesisStatePacket::encode)
                    .decoder(TelekinesisStatePacket::decode)
                    .consumerMainThread(TelekinesisStatePacket::handle)
                    .add();
        });
    }

    private void addCreativeItems(BuildCreativeModeTabContentsEvent event)
    {
        // Only these two tabs receive the items, and every other tab returns at once.
        if (event.getTabKey() != CreativeModeTabs.f_256797_ && event.getTabKey() != CreativeModeTabs.f_256968_)
        {
            return;
        }

        event.m_246326_(ModItems.ROSE_PETALS.get());
        event.m_246326_(ModItems.PURPLE_DYED_PETALS.get());
        event.m_246326_(ModItems.IMBUED_PURPUR_PETALS.get());
        event.m_246326_(ModItems.RUINED_PETALS.get());
        event.m_246326_(ModItems.PETALS_OF_THE_AFTERLIFE.get());
        event.m_246326_(ModItems.IMBUED_ROSE_PETALS.get());
        event.m_246326_(ModItems.ROSE_WAND.get());
        event.m_246326_(ModItems.TOXIC_TROUBLE.get());
        event.m_246326_(ModItems.SCORCHING_SCEPTER.get());
        event.m_246326_(ModItems.WAND_OF_FREEZING.get());
        event.m_246326_(ModItems.STAFF_OF_JINXING.get());
    }

    @SubscribeEvent
    public void serverTick(TickEvent.ServerTickEvent event)
    {
        // ServerTickEvent fires in both START and END phases, so filtering to END advances each
        // manager once per tick.
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }
        FreezeTracker.tick(event.getServer());
        JinxEffect.tick(event.getServer());
        WandAbilityManager.tick(event.getServer());
        TelekinesisManager.tick(event.getServer());
    }

    @SubscribeEvent
    public void repairWand(AnvilUpdateEvent event)
    {
        // Only a wand on the left with the matching vanilla item on the right is handled, and any
        // other pair keeps normal anvil behaviour.
        if (!(event.getLeft().m_41720_() instanceof BaseWandItem) || !event.getRight().m_150930_(Items.f_42534_))
        {
            return;
        }
        // A wand whose m_41773_ is zero or less gets no output set.
        if (event.getLeft().m_41773_() <= 0)
        {
            return;
        }
        // Each consumed item (up to four) restores a quarter of the wand's durability
        ItemStack result = event.getLeft().m_41777_();
        // Example: m_41776_ of 100 gives a repairAmount of 25, and 10 items on the right give 4
        // repairs. A starting m_41773_ of 60 goes to 35, 10 and then 0, where the loop stops with
        // used at 3.
        int repairs = Math.min(event.getRight().m_41613_(), 4);
        // Math.max(1, ...) keeps each step positive when m_41776_ is under 4, so the loop still
        // makes progress.
        int repairAmount = Math.max(1, result.m_41776_() / 4);
        int used = 0;
        for (; used < repairs && result.m_41773_() > 0; used++)
        {
            result.m_41721_(Math.max(0, result.m_41773_() - repairAmount));
        }
        event.setOutput(result);
        // The level cost and the items consumed both follow the steps actually applied, so surplus
        // items stay in the right slot. In the example above, both are 3.
        event.setCost(Math.min(7, Math.max(1, used)));
        event.setMaterialCost(used);
    }

    @SubscribeEvent
    public void scaleJinxDamage(LivingHurtEvent event)
    {
        LivingEntity living = event.getEntity();
        // A non-jinxed entity keeps its damage and records nothing, and the later damage handler
        // skips it too.
        if (!JinxEffect.isJinxed(living))
        {
            return;
        }
        // Jinxed targets with more than 50 max health take proportionally more damage
        float damage = event.getAmount();
        float maxHealth = living.m_21233_();
        // The scale factor is maxHealth / 50. A jinxed entity with 200 max health that is hit for
        // 10 takes 10 × 4 = 40, while at 50 or below the amount is unchanged.
        if (maxHealth > 50.0F)
        {
            damage *= maxHealth / 50.0F;
        }
        // The amount is stored for preserveJinxDamageAfterArmor, relying on Forge firing
        // LivingHurtEvent before armor and other reductions and LivingDamageEvent after them.
        JinxEffect.noteExpectedDamage(living, damage);
        event.setAmount(damage);
    }

    @SubscribeEvent
    public void preserveJinxDamageAfterArmor(LivingDamageEvent event)
    {
        LivingEntity living = event.getEntity();
        if (!JinxEffect.isJinxed(living))
        {
            return;
        }
        // The amount is only raised, never lowered, so reductions cannot shrink jinx damage below
        // the noted value. For example, 40 cut to 25 by armor is set back to 40.
        float expected = JinxEffect.consumeExpectedDamage(living);
        if (expected > event.getAmount())
        {
            event.setAmount(expected);
        }
    }

    /**
     * Prefixes the mod namespace, so id("main") yields wandsandroses:main.
     */
    public static ResourceLocation id(String path)
    {
        return new ResourceLocation(MOD_ID, path);
    }

    /**
     * Registered on the mod bus only on the client, so these client-only events are never
     * referenced on a server.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientModBusEvents
    {
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event)
        {
            // Each entity type shown on the client needs a renderer bound during this event.
            event.registerEntityRenderer(MAGIC_THISTLE.get(), NoopEntityRenderer::new);
        }

        @SubscribeEvent
        public static void registerParticles(RegisterParticleProvidersEvent event)
        {
            // Particle providers are bound by the client helper during this mod-bus event, after
            // the particle types attached in the constructor are registered.
            ClientWandsAndRoses.registerParticleProviders(event);
        }
    }
}
