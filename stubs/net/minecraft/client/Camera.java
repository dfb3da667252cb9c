// Stand-in for the game's camera: set up each frame at its entity's place.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class Camera {
    private BlockPos blockPosition = new BlockPos(0, 0, 0);

    public void setup(Entity entity) {
        this.blockPosition = entity.blockPosition();
    }

    public BlockPos getBlockPosition() {
        return this.blockPosition;
    }
}
