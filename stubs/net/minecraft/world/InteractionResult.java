// Stand-in for Minecraft's InteractionResult (the game is not available here): called members only.
package net.minecraft.world;

public enum InteractionResult {
    CONSUME,
    PASS,
    FAIL
}
