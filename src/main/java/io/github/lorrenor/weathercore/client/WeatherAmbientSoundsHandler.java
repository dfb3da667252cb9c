/*
 * Plays a looping ambient sound on the client for each weather type whose scope reaches the local
 * player, fading it in while the player is covered and fading it out once they leave. Each tick
 * the handler recomputes which types cover the player, drops finished sounds, and starts or fades
 * each loop; every LoopSoundInstance then sets its own volume from its fade counter and the
 * player's height.
 */
package io.github.lorrenor.weathercore.client;

import io.github.lorrenor.weathercore.WeatherCoreClient;
import io.github.lorrenor.weathercore.api.Weather;
import io.github.lorrenor.weathercore.api.WeatherType;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.AmbientSoundHandler;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WeatherAmbientSoundsHandler implements AmbientSoundHandler {
    private final LocalPlayer player;
    private final SoundManager soundManager;
    /**
     * Holds at most one loop per weather type; an entry stays after fading out until its sound
     * reports stopped.
     */
    private final Object2ObjectArrayMap<WeatherType<?>, LoopSoundInstance> loopSounds = new Object2ObjectArrayMap<>();
    public WeatherAmbientSoundsHandler(LocalPlayer player, SoundManager soundManager) {
        this.player = player;
        this.soundManager = soundManager;
    }
    @Override
    public void tick() {
        Set<WeatherType<?>> collidingWeatherTypes = WeatherCoreClient.getWeathers()
                .filter(w -> w.scope().intensityAt(this.player.position()) > 0)
                .map(Weather::type)
                .collect(Collectors.toSet());

        // Stopped sounds are removed first, so a type that returns after its loop ended gets a new
        // instance below instead of fading in one that is already dead.
        loopSounds.values().removeIf(AbstractTickableSoundInstance::isStopped);

        var iterator = loopSounds.values().iterator();
        while(iterator.hasNext()) {
            LoopSoundInstance sound = iterator.next();
            if (!collidingWeatherTypes.contains(sound.weatherType)) {
                sound.fadeOut();
            }
        }

        for (WeatherType<?> type : collidingWeatherTypes) {
            if (type.ambientLoop != null) {
                LoopSoundInstance ambient = loopSounds.get(type);
                if (ambient == null) {
                    ambient = new LoopSoundInstance(type.ambientLoop.value(), type, player);
                    loopSounds.put(type, ambient);
                    soundManager.play(ambient);
                }
                ambient.fadeIn();
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class LoopSoundInstance extends AbstractTickableSoundInstance {
        public final WeatherType<?> weatherType;
        private LocalPlayer player;
        /**
         * Set to +1 while fading in and -1 while fading out; it stays 0 until fadeIn or fadeOut is
         * first called.
         */
        private int fadeDirection;
        private int fade;
        private float heightFactor = 1;
        private static float MAX_HEIGHT = 60f;
        private static float MIN_HEIGHT = 50f;
        public LoopSoundInstance(SoundEvent soundEvent, WeatherType<?> weatherType, LocalPlayer player) {
            super(soundEvent, SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
            this.looping = true;
            this.delay = 0;
            this.volume = 1.0F;
            this.relative = true;

            this.weatherType = weatherType;
            this.player = player;
        }

        @Override
        public void tick() {
            if (this.fade < 0) {
                this.stop();
            }
            else {
                // Scales volume with the player's height: 0 at Y 50 or below, 1 at Y 60 or above,
                // and 0.5 at Y 55.
                this.heightFactor = Math.clamp((float)(player.getY() - MIN_HEIGHT) / (MAX_HEIGHT - MIN_HEIGHT), 0.0F, 1.0F);
                this.fade += this.fadeDirection;
                // A fade of 80 ticks reaches full volume; for example, a fade of 40 at Y 55 gives
                // 0.5 * 0.5 = 0.25.
                this.volume = Mth.clamp(this.fade / 80.0F, 0.0F, 1.0F) * this.heightFactor;
            }
        }

        public void fadeOut() {
            // The fade counter keeps growing while fading in, so it is capped at 80 here so that
            // volume starts dropping at once. From 80 the counter reaches -1 after 81 ticks, and
            // the next tick stops the sound.
            this.fade = Math.min(this.fade, 80);
            this.fadeDirection = -1;
        }

        public void fadeIn() {
            // Lifting a negative fade back to 0 stops a loop from ending when it was about to
            // stop.
            this.fade = Math.max(0, this.fade);
            this.fadeDirection = 1;
        }
    }
}
