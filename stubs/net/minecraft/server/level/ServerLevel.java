// Stand-in for Minecraft's ServerLevel (the game is not available here): called members only.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private ClientLevel client;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int floorY) {
        super(false, dimension, floorY);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public void setClient(ClientLevel client) {
        this.client = client;
    }

    public Entity m_8791_(UUID uuid) {
        return entityByUuid(uuid);
    }

    // Sent to the connected client, which spawns that many particles spread by the offsets.
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (client == null) {
            return 0;
        }
        if (count == 0) {
            client.m_7106_(particle, x, y, z, dx * speed, dy * speed, dz * speed);
            return 1;
        }
        for (int i = 0; i < count; i++) {
            client.m_7106_(particle, x + f_46441_.m_188583_() * dx, y + f_46441_.m_188583_() * dy, z + f_46441_.m_188583_() * dz,
                    f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed, f_46441_.m_188583_() * speed);
        }
        // Returns the particle count, or 1 for count 0; the game returns how many players it sent
        // the particles to.
        return count;
    }

    @Override
    public void m_7605_(Entity entity, byte id) {
        if (client != null) {
            client.handleEntityEvent(entity, id);
        }
    }
}
