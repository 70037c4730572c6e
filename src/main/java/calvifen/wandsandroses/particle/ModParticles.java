/*
 * Declares the mod's particle types and queues each one on a deferred register under the
 * wandsandroses namespace. Every public field is a handle returned by the private register helper,
 * whose supplier builds a SimpleParticleType. The type itself is created only when PARTICLES
 * performs its registration, so no handle may be resolved with get() before that has happened.
 */
package calvifen.wandsandroses.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {

    /**
     * Static fields initialize top to bottom, so this register must stay declared above every
     * field that calls register; moved lower, it would still be null when those calls run.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "wandsandroses");
    public static final RegistryObject<SimpleParticleType> ROSE_GLOW = register("rose_glow");
    public static final RegistryObject<SimpleParticleType> TOXIC_GLOW = register("toxic_glow");
    public static final RegistryObject<SimpleParticleType> SCORCHING_GLOW = register("scorching_glow");
    public static final RegistryObject<SimpleParticleType> SCORCHING_CHARGED_GLOW = register("scorching_charged_glow");
    public static final RegistryObject<SimpleParticleType> SCORCHING_FULL_CHARGE_GLOW = register("scorching_full_charge_glow");
    public static final RegistryObject<SimpleParticleType> FREEZING_GLOW = register("freezing_glow");
    public static final RegistryObject<SimpleParticleType> FREEZING_CHARGED_GLOW = register("freezing_charged_glow");
    public static final RegistryObject<SimpleParticleType> FREEZING_FULL_CHARGE_GLOW = register("freezing_full_charge_glow");
    public static final RegistryObject<SimpleParticleType> JINX_BUBBLE = register("jinx_bubble");
    public static final RegistryObject<SimpleParticleType> JINX_GLOW = register("jinx_glow");
    public static final RegistryObject<SimpleParticleType> JINX_WHITE_GLOW = register("jinx_white_glow");
    public static final RegistryObject<SimpleParticleType> SCORCHING_CHARGE_GLOW = register("scorching_charge_glow");
    public static final RegistryObject<SimpleParticleType> SCORCHING_FULL_CHARGE_CORE = register("scorching_full_charge_core");
    public static final RegistryObject<SimpleParticleType> FREEZING_CHARGE_GLOW = register("freezing_charge_glow");
    public static final RegistryObject<SimpleParticleType> FREEZING_FULL_CHARGE_CORE = register("freezing_full_charge_core");
    public static final RegistryObject<SimpleParticleType> JINX_CHARGE_GLOW = register("jinx_charge_glow");

    private ModParticles() {
    }

    /**
     * Each name becomes the registry path under the wandsandroses namespace and must be unique
     * within PARTICLES; every type is constructed with false as its only argument.
     */
    private static RegistryObject<SimpleParticleType> register(String name) {
        return PARTICLES.register(name, () -> new SimpleParticleType(false));
    }
}
