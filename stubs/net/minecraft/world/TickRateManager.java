// Stand-in for the game's tick rate manager, reduced to freezing.
package net.minecraft.world;

public class TickRateManager {
    private boolean frozen;

    public boolean runsNormally() {
        return !this.frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
