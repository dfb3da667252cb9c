// Stand-in for the game's world of one dimension: a flat world whose ground ends below SURFACE.
package net.minecraft.world.level;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements LevelAccessor {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final int SURFACE = 64;

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Holder<DimensionType> dimensionType;
    private final TickRateManager tickRateManager;
    private final Set<BlockPos> water;
    private final boolean isClientSide;

    /**
     * Water holds the positions of the world's water blocks.
     */
    protected Level(ResourceKey<Level> dimension, Holder<DimensionType> dimensionType, TickRateManager tickRateManager, Set<BlockPos> water, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.tickRateManager = tickRateManager;
        this.water = water;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return this.isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public Holder<DimensionType> dimensionTypeRegistration() {
        return this.dimensionType;
    }

    public DimensionType dimensionType() {
        return this.dimensionType.value();
    }

    public TickRateManager tickRateManager() {
        return this.tickRateManager;
    }

    public Set<BlockPos> water() {
        return this.water;
    }

    /**
     * Sky is open here only at y >= SURFACE (64), so 64 is open and 63 not; the game checks
     * terrain height instead.
     */
    @Override
    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= SURFACE;
    }

    /**
     * Water or nothing: a position in the water set is water, any other empty.
     */
    public FluidState getFluidState(BlockPos pos) {
        return new FluidState(this.water.contains(pos));
    }
}
