// Stand-in for the game's entity: a position in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private Vec3 position = Vec3.ZERO;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return this.level;
    }

    public Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.position);
    }

    public double getY() {
        return this.position.y;
    }

    /**
     * Only the position changes here; the game also moves the bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }
}
