// Stand-in for the game's fluid state: here only water or none.
package net.minecraft.world.level.material;

public record FluidState(boolean isWater) {
    public boolean isEmpty() {
        return !this.isWater;
    }
}
