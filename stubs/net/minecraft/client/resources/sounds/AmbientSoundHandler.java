// Stand-in for the game's per-player ambient sound handler.
package net.minecraft.client.resources.sounds;

public interface AmbientSoundHandler {
    void tick();
}
