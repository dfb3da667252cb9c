// Stand-in for the game's block position.
package net.minecraft.core;

import java.util.stream.IntStream;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(Vec3 pos) {
        return new BlockPos((int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getZ() {
        return this.z;
    }

    public BlockPos above(int distance) {
        return new BlockPos(this.x, this.y + distance, this.z);
    }

    public Vec3 getCenter() {
        return new Vec3(this.x + 0.5, this.y + 0.5, this.z + 0.5);
    }

    /**
     * Each iteration draws amount new positions, each coordinate within radius of center.
     */
    public static Iterable<BlockPos> randomInCube(RandomSource random, int amount, BlockPos center, int radius) {
        // Each draw is a fresh BlockPos here, while the game hands out one reused mutable position
        // for the whole iteration.
        return () -> IntStream.range(0, amount).mapToObj(i -> new BlockPos(
                center.x + random.nextIntBetweenInclusive(-radius, radius),
                center.y + random.nextIntBetweenInclusive(-radius, radius),
                center.z + random.nextIntBetweenInclusive(-radius, radius))).iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos pos && pos.x == this.x && pos.y == this.y && pos.z == this.z;
    }

    @Override
    public int hashCode() {
        return (this.y + this.z * 31) * 31 + this.x;
    }

    /**
     * Joins x, y and z with spaces, unlike the game, whose positions print as BlockPos{x=1, y=2,
     * z=3}.
     */
    @Override
    public String toString() {
        return this.x + " " + this.y + " " + this.z;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(double x, double y, double z) {
            this.x = (int) Math.floor(x);
            this.y = (int) Math.floor(y);
            this.z = (int) Math.floor(z);
            return this;
        }
    }
}
