// Stand-in for Minecraft's RegistryAccess (the game is not available here): called members only.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
