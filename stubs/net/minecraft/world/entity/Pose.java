// Stand-in for Minecraft's Pose (the game is not available here): called members only.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
