// Stand-in for Minecraft's ParticleTypes (the game is not available here): called members only.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType f_123759_ = register("poof");
    public static final SimpleParticleType f_123810_ = register("end_rod");
    public static final SimpleParticleType f_175830_ = register("electric_spark");

    private ParticleTypes() {
    }

    private static SimpleParticleType register(String name) {
        SimpleParticleType type = new SimpleParticleType(false);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(name), type);
        return type;
    }
}
