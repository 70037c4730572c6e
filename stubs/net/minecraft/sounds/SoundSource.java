// Stand-in for Minecraft's SoundSource (the game is not available here): called members only.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
