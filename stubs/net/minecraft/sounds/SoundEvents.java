// Stand-in for Minecraft's SoundEvents (the game is not available here): called members only.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11874_ = sound("item.firecharge.use");
    public static final SoundEvent f_12520_ = sound("item.trident.throw");
    public static final SoundEvent f_144163_ = sound("entity.goat.ambient");
    public static final SoundEvent f_144243_ = sound("block.amethyst_block.chime");
    public static final SoundEvent f_276532_ = sound("block.amethyst_block.resonate");

    private SoundEvents() {
    }

    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation(name));
    }
}
