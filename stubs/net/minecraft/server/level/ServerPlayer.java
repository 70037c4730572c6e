// Stand-in for Minecraft's ServerPlayer (the game is not available here): called members only.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final ServerLevel level;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.f_8924_ = server;
        this.level = level;
    }

    public ServerLevel m_284548_() {
        return level;
    }

    public void m_213846_(Component message) {
        // Printed to standard output here; the game sends it to the player's client.
        System.out.println("[chat] " + message.getString());
    }
}
