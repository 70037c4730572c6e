// Stand-in for Minecraft's OwnableEntity (the game is not available here): called members only.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    UUID m_21805_();
}
