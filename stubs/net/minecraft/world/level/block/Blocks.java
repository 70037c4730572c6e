// Stand-in for Minecraft's Blocks (the game is not available here): called members only.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only six of the game's blocks exist in this stub; the real class defines many more.
 */
public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(0.0F, false, true));
    public static final Block f_50069_ = register("stone", new Block(1.5F, false, false));
    public static final Block f_50493_ = register("dirt", new Block(0.5F, false, false));
    public static final Block f_50752_ = register("bedrock", new Block(-1.0F, false, false));
    public static final Block f_50087_ = register("chest", new Block(2.5F, true, false));
    public static final Block f_50375_ = register("barrier", new Block(-1.0F, false, false));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}
