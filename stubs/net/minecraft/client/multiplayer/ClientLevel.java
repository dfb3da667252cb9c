// Stand-in for the game's client copy of the player's level; it shares the server level's state.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, Holder<DimensionType> dimensionType, TickRateManager tickRateManager, Set<BlockPos> water) {
        super(dimension, dimensionType, tickRateManager, water, true);
    }
}
