// Stand-in for Minecraft's EntityDataSerializer (the game is not available here): called members only.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
