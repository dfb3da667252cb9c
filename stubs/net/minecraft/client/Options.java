// Stand-in for the game's client options, reduced to the render distance in chunks.
package net.minecraft.client;

public class Options {
    public int renderDistance = 12;

    public int getEffectiveRenderDistance() {
        // Ignores the server's view distance, which caps the game's value.
        return this.renderDistance;
    }
}
