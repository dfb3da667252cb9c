// Stand-in for the game's sound that updates itself every client tick until it stops.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected boolean looping;
    protected int delay;
    protected float volume = 1.0F;
    protected boolean relative;
    private boolean stopped;

    /**
     * The source and random arguments are dropped in this stub, unlike the game, which keeps both
     * on the sound.
     */
    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
    }

    public abstract void tick();

    public boolean isStopped() {
        return this.stopped;
    }

    protected final void stop() {
        this.stopped = true;
        this.looping = false;
    }

    public SoundEvent getSound() {
        return this.sound;
    }

    public float getVolume() {
        return this.volume;
    }
}
