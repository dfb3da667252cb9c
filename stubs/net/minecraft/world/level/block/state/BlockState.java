// Stand-in for the game's block state: here only air or not.
package net.minecraft.world.level.block.state;

public record BlockState(boolean isAir) {
}
