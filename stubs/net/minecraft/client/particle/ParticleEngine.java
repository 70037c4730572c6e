// Stand-in for Minecraft's ParticleEngine (the game is not available here): called members only.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<Particle, String> particles = new LinkedHashMap<>();
    private ClientLevel level;

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    // Reads particles/<name>.json and checks that every texture it names is there, as the game's resource reload does.
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        JsonElement definition = JsonParser.parseString(resource(id.m_135827_(), "particles/" + id.m_135815_() + ".json"));
        List<ResourceLocation> textures = new ArrayList<>();
        for (JsonElement texture : definition.getAsJsonObject().getAsJsonArray("textures")) {
            ResourceLocation location = new ResourceLocation(texture.getAsString());
            resource(location.m_135827_(), "textures/particle/" + location.m_135815_() + ".png");
            textures.add(location);
        }
        if (textures.isEmpty()) {
            throw new IllegalStateException("No textures for particle " + id);
        }
        // Sprite index is age*(count-1)/lifetime as in the game, but Math.max keeps a zero
        // lifetime from dividing by zero; e.g. 4 textures, age 5, lifetime 10 gives index 1.
        providers.put(type, registration.m_107419_((age, lifetime) -> textures.get(age * (textures.size() - 1) / Math.max(1, lifetime))));
    }

    private static String resource(String namespace, String path) {
        String name = "assets/" + namespace + "/" + path;
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    public int providerCount() {
        return providers.size();
    }

    // Particle types with no registered provider (the game's own) get a plain short-lived particle.
    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        Particle particle = provider != null ? provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed)
                : new PlainParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            particles.put(particle, String.valueOf(options.m_6012_()));
        }
        return particle;
    }

    public void m_107388_() {
        particles.keySet().forEach(Particle::m_5989_);
        // Particles live until they remove themselves; the game also caps each render type at
        // 16384, dropping the oldest.
        particles.keySet().removeIf(particle -> !particle.m_107276_());
    }

    public Map<String, Integer> liveCounts() {
        Map<String, Integer> live = new TreeMap<>();
        particles.values().forEach(name -> live.merge(name, 1, Integer::sum));
        return live;
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    private static final class PlainParticle extends Particle {
        private PlainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            super(level, x, y, z, xd, yd, zd);
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107431_;
        }
    }
}
