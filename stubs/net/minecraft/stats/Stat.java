// Stand-in for Minecraft's Stat (the game is not available here): called members only.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
