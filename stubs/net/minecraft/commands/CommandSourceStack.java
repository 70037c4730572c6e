// Stand-in for Minecraft's CommandSourceStack (the game is not available here): called members only.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // To the one who ran it, and logged to the console too.
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        send(message.get());
        if (player != null && allowLogging) {
            // Names the player by UUID and tells no other operators, while Minecraft uses the
            // display name and also tells online operators.
            System.out.println("[Server] [" + player.m_20148_() + ": " + message.get().getString() + "]");
        }
    }

    public void m_81352_(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) {
            player.m_213846_(message);
        } else {
            System.out.println("[Server] " + message.getString());
        }
    }
}
