// Stand-in for Minecraft's Block (the game is not available here): called members only.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block {
    private final float destroyTime;
    private final BlockState defaultState;

    public Block(float destroyTime, boolean hasBlockEntity, boolean air) {
        this.destroyTime = destroyTime;
        this.defaultState = new BlockState(this, hasBlockEntity, air);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public float m_155943_() {
        return destroyTime;
    }

    @Override
    public String toString() {
        // Minecraft wraps the key as Block{...}, whereas this stub prints the bare key.
        return String.valueOf(ForgeRegistries.BLOCKS.getKey(this));
    }
}
