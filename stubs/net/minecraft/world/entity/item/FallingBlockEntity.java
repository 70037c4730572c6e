// Stand-in for Minecraft's FallingBlockEntity (the game is not available here): called members only.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Carries a block state and falls under the base tick's gravity. On landing it places the block
 * only into air and otherwise vanishes, where the game would drop it as an item.
 */
public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.f_50069_.m_49966_();

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity falling = EntityType.f_20450_.m_20615_(level);
        falling.blockState = state;
        falling.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(falling);
        return falling;
    }

    public BlockState m_31980_() {
        return blockState;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    // Lands as a block again.
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().m_5776_() && m_20096_() && !m_213877_()) {
            BlockPos pos = BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
            if (m_9236_().m_8055_(pos).m_60795_()) {
                m_9236_().m_7731_(pos, blockState, 3);
            }
            m_146870_();
        }
    }

    @Override
    public void mirror(Entity server) {
        super.mirror(server);
        blockState = ((FallingBlockEntity) server).blockState;
    }
}
