// Stand-in for the game's view of a world.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelAccessor {
    boolean canSeeSky(BlockPos pos);
}
