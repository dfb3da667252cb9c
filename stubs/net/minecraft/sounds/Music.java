// Stand-in for the game's music choice: a sound event and the delay between plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public record Music(Holder<SoundEvent> getEvent, int getMinDelay, int getMaxDelay, boolean replaceCurrentMusic) {
}
