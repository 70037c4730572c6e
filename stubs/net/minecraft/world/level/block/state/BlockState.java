// Stand-in for Minecraft's BlockState (the game is not available here): called members only.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;
    private final boolean hasBlockEntity;
    private final boolean air;

    public BlockState(Block block, boolean hasBlockEntity, boolean air) {
        this.block = block;
        this.hasBlockEntity = hasBlockEntity;
        this.air = air;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return air;
    }

    public boolean m_155947_() {
        return hasBlockEntity;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
