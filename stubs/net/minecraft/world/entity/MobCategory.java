// Stand-in for Minecraft's MobCategory (the game is not available here): called members only.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
