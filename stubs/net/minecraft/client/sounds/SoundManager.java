// Stand-in for the game's sound manager: keeps the playing tickable sounds and ticks them.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;

public class SoundManager {
    private final List<AbstractTickableSoundInstance> playing = new ArrayList<>();

    public void play(AbstractTickableSoundInstance sound) {
        this.playing.add(sound);
    }

    /**
     * Ticks each sound; a sound that has stopped is dropped.
     */
    public void tick() {
        for (AbstractTickableSoundInstance sound : List.copyOf(this.playing)) {
            sound.tick();
        }
        this.playing.removeIf(AbstractTickableSoundInstance::isStopped);
    }

    public void stop() {
        this.playing.clear();
    }

    public List<AbstractTickableSoundInstance> getPlaying() {
        return this.playing;
    }
}
