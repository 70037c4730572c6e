// Stand-in for Minecraft's SpriteSet; a sprite is its texture's location (no renderer here): called members only.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

public interface SpriteSet {
    ResourceLocation m_5819_(int age, int lifetime);
}
