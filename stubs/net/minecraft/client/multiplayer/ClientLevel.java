// Stand-in for Minecraft's ClientLevel: a mirror of the server level (the game is not available here): called members only.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private final RecipeManager recipeManager = new RecipeManager();

    public ClientLevel(ServerLevel server) {
        super(true, server.m_46472_(), Integer.MIN_VALUE);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    public RecipeManager m_7465_() {
        return recipeManager;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Reads block states straight from the server level in this stub; the game's client level
        // keeps its own chunks, updated by packets.
        return server.m_8055_(pos);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Always hands the particle to the engine here; the game's client level can drop it by
        // particle setting or distance.
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    // The server's entity event reaches the client copy, brought up to date first.
    public void handleEntityEvent(Entity serverEntity, byte id) {
        Entity copy = entityByUuid(serverEntity.m_20148_());
        if (copy != null) {
            copy.mirror(serverEntity);
            copy.m_7822_(id);
        }
    }

    // Copies every server entity (made through its type's factory) and drops the gone ones.
    public void mirror(LocalPlayer player, ServerPlayer serverPlayer) {
        for (Entity serverEntity : server.getAllEntities()) {
            Entity copy = entityByUuid(serverEntity.m_20148_());
            if (copy == null) {
                copy = serverEntity == serverPlayer ? player : serverEntity.m_6095_().m_20615_(this);
                if (copy == null) {
                    continue;
                }
                copy.m_20084_(serverEntity.m_20148_());
                m_7967_(copy);
            }
            copy.mirror(serverEntity);
        }
        for (Entity copy : getAllEntities()) {
            if (server.m_8791_(copy.m_20148_()) == null) {
                copy.m_146870_();
            }
        }
    }
}
