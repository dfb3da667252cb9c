/*
 * Describes where a weather applies and lets callers sample block positions inside that area. Each
 * implementation reports a strength from 0 to 1 for any point, draws random positions near an
 * origin, and writes itself to NBT with a "scope_type" marker that fromTag reads back to pick the
 * matching subclass. Global covers everywhere at full strength and samples around a player, while
 * Centered covers a vertical cylinder around a horizontal center and fades out toward its edge.
 * All sampling draws from the one shared random source declared here.
 */
package io.github.lorrenor.weathercore.api;

import com.google.common.collect.AbstractIterator;

import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * An interface used for defining areas where weather happens
 */
public interface Scope {
    /**
     * Shared by every scope instance on both sides, so point sampling across scopes draws from a
     * single random sequence; thread-safe, as the client and the integrated server sample at once.
     */
    RandomSource random = RandomSource.createThreadSafe();

    /**
     * Returns 0 where the scope has no effect and 1 at full strength; Weather and WeatherManager
     * treat any value above 0 as inside.
     */
    float intensityAt(Vec3 p);

    Iterable<BlockPos> getRandomPoints(LevelAccessor world, int amount);

    Iterable<BlockPos> getRandomPointsAround(LevelAccessor world, BlockPos origin, int maxRange, int amount);

    CompoundTag toTag();

    /**
     * Picks the subclass from the "scope_type" string that each toTag writes; a tag lacking it or
     * holding an unknown value throws IllegalStateException rather than returning null.
     */
    static Scope fromTag(CompoundTag tag) {
        return switch (tag.getString("scope_type")) {
            case "centered" -> Centered.fromTag(tag);
            case "global" -> Global.fromTag(tag);
            default -> throw new IllegalStateException("Unexpected scope type: '" + tag.getString("scope_type") + "'");
        };
    }

    /**
     * Covers the whole level: intensity is a constant 1 everywhere, and its tag holds only the
     * type marker, so fromTag ignores the tag contents.
     */
    class Global implements Scope {

        @Override
        public float intensityAt(Vec3 p) {
            return 1.0F;
        }

        @Override
        public CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.putString("scope_type", "global");
            return tag;
        }

        public static Global fromTag(CompoundTag tag) {
            return new Global();
        }

        public Global() {
        }

        /**
         * On a server level, samples around one randomly chosen player within that player's
         * requested view distance, converted from chunks to blocks at 16 per chunk, and yields
         * nothing when no player is present; any other level is cast to ClientLevel and sampled
         * around the local player within the effective render distance.
         */
        public Iterable<BlockPos> getRandomPoints(LevelAccessor level, int amount)
        {
            if(level instanceof ServerLevel world)
            {
                var player = world.getRandomPlayer();
                if(player!=null)
                    return this.getRandomPointsAround(world,
                            player.blockPosition(),
                            player.requestedViewDistance()*16,
                            amount);
                else
                    return Collections::emptyIterator;
            }
            ClientLevel world = (ClientLevel)level;
            var minecraft = Minecraft.getInstance();
            var player = minecraft.player;
            assert player != null;
            return this.getRandomPointsAround(world,
                    player.blockPosition(),
                    minecraft.options.getEffectiveRenderDistance()*16,
                    1);

        }
        /**
         * Delegates to BlockPos.randomInCube, yielding amount positions each within maxRange
         * blocks of origin on every axis.
         */
        public Iterable<BlockPos> getRandomPointsAround(LevelAccessor level, BlockPos origin, int maxRange, int amount)
        {
            return BlockPos.randomInCube(random,amount,origin,maxRange);
        }
    }

    /**
     * Scope class that works like a vanilla weather, only affecting places near the given center
    * */
    class Centered implements Scope {
        private float radius;
        /**
         * Kept with y forced to 0 by the constructor and setCenter, so distances are measured in
         * the x-z plane only.
         */
        private Vec3 center;
        /**
         * Starts as Vec3.ZERO and round-trips through toTag and fromTag.
         */
        private Vec3 direction;

        @Override
        public CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.putFloat("radius", this.radius);
            tag.putDouble("x", this.center.x());
            tag.putDouble("y", this.center.y());
            tag.putDouble("z", this.center.z());
            tag.putDouble("direction_x", this.direction.x());
            tag.putDouble("direction_y", this.direction.y());
            tag.putDouble("direction_z", this.direction.z());

            tag.putString("scope_type", "centered");
            return tag;
        }

        /**
         * Rebuilds the scope through the constructor, which flattens the saved center's y again,
         * and applies direction afterwards because the constructor resets it to zero.
         */
        public static Centered fromTag(CompoundTag tag) {
            var center = new Vec3(tag.getDouble("x"),tag.getDouble("y"),tag.getDouble("z"));
            var direction = new Vec3(tag.getDouble("direction_x"),tag.getDouble("direction_y"),tag.getDouble("direction_z"));
            var scope = new Centered(center,tag.getFloat("radius"));
            scope.setDirection(direction);
            return scope;
        }

        public Centered(Vec3 center, float radius) {
            this.center = center.multiply(new Vec3(1d,0d,1d));
            this.radius = radius;
            this.direction = Vec3.ZERO;
        }
        public float getRadius() {
            return radius;
        }
        public Vec3 getCenter() {
            return center;
        }
        public Vec3 getDirection() {
            return direction;
        }
        public void setDirection(Vec3 dir)
        {
            direction = dir;
        }
        public void setCenter(Vec3 center) {
            this.center = center.multiply(new Vec3(1d,0d,1d));
        }
        public void setRadius(float radius) {
            this.radius = radius;
        }

        /**
         * Full strength inside the radius minus a fade band of min(radius, 32) blocks, then
         * falling linearly to 0 at the radius, comparing squared distances so the square root is
         * only taken inside the band. Example: radius 100 gives fade 32 and inner 68; a point 84
         * blocks away gives t = (84-68)/32 = 0.5, so strength 0.5. With radius 20 the fade is 20
         * and inner 0, so strength falls from the center outward.
         */
        public float intensityAt(Vec3 pos) {
            double x = pos.x - this.center.x;
            double z = pos.z - this.center.z;
            var radius = this.getRadius();
            double radius2 = radius * radius;

            double dist2 = x * x + z * z;
            if (dist2 >= radius2) {
                return 0f;
            }

            double fadeDistance = Math.min(this.getRadius(),32);
            double inner = radius - fadeDistance;
            double innerSq = inner * inner;
            if (dist2 <= innerSq) {
                return 1.0f;
            }

            double dist = Math.sqrt(dist2);
            double t = (dist - inner) / fadeDistance;
            return (float)(1.0 - t);
        }
        public Iterable<BlockPos> getRandomPoints(LevelAccessor level, int amount)
        {
            return null;
        }
        /**
         * Lazily yields up to amount points drawn around origin that fall inside this scope's
         * horizontal circle; each call to iterator() starts a fresh iterator with its own count.
         */
        public Iterable<BlockPos> getRandomPointsAround(LevelAccessor level, BlockPos origin, int maxRange, int amount)
        {
            var centeredScope = this;
            return ()->new AbstractIterator<BlockPos>() {

                // One mutable position is reused for every draw, so each returned BlockPos is
                // overwritten by the next one; callers that keep points must copy them.
                final BlockPos.MutableBlockPos nextPos = new BlockPos.MutableBlockPos();
                int counter = amount;

                @Override
                protected BlockPos computeNext() {
                    // Each draw spends one of amount, rejected ones included, so at most amount
                    // points are produced; an amount of 0 or less yields none.
                    while(counter-- > 0) {
                        // Horizontal offsets come from a random direction on the unit sphere
                        // scaled by maxRange times the cube root of a uniform number, which
                        // spreads points evenly through the sphere's volume; the vertical offset
                        // is drawn separately from -32 to 32.
                        double theta = random.nextDouble() * 2 * Math.PI;
                        double phi = Math.acos(2*random.nextDouble()-1);
                        double xDir = Math.sin( phi ) * Math.cos( theta );
                        double yDir = Math.cos( phi );
                        double zDir = Math.sin( phi ) * Math.sin( theta );
                        double r = maxRange * Math.cbrt(random.nextDouble());
                        var next = this.nextPos.set(origin.getX() + Math.round(xDir * r),origin.getY() + random.nextIntBetweenInclusive(-32,32), origin.getZ() + Math.round(zDir * r));
                        var center = next.getCenter();
                        var radius2 = centeredScope.getRadius() * centeredScope.getRadius();
                        // Points outside the cylinder are rejected, and the next draw is tried.
                        if(centeredScope.center.distanceToSqr(center.x,0,center.z) <= radius2)
                            return next;
                    }
                    return this.endOfData();
                }
            };
        }
    }


}
