// Stand-in for Minecraft's LocalPlayer (the game is not available here): called members only.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void mirror(Entity server) {
        if (server instanceof Player player && !(server instanceof LocalPlayer)) {
            super.mirror(server);
            mirrorPlayer(player);
        }
    }
}
