/*
 * Runs code at the end of the LocalPlayer constructor that appends a weather ambient-sound handler
 * to the player's list of ambient sound handlers. The new handler then sits in the same list as
 * the built-in handlers.
 */
package io.github.lorrenor.weathercore.mixin.client;

import io.github.lorrenor.weathercore.client.WeatherAmbientSoundsHandler;

import java.util.List;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AmbientSoundHandler;
import net.minecraft.stats.StatsCounter;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin
{
    /**
     * Shadows the player's own handler list. Final means the field is never reassigned; the new
     * handler is added into the existing list.
     */
    @Shadow
    @Final
    private List<AmbientSoundHandler> ambientSoundHandlers;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void weathercore$addWeatherAmbientSoundHandlerToLocalPlayer$init(
            Minecraft pMinecraft,
            ClientLevel pClientLevel,
            ClientPacketListener pConnection,
            StatsCounter pStats,
            ClientRecipeBook pRecipeBook,
            boolean pLastSneaking,
            boolean pWasSprinting,
            CallbackInfo ci
    )
    {
        // The cast through Object is needed because the mixin class is not declared as a
        // LocalPlayer; once applied, this is the player being constructed. Each player instance
        // gets its own handler, built from that player and the client's sound manager.
        this.ambientSoundHandlers.add(new WeatherAmbientSoundsHandler((LocalPlayer) (Object) this, pMinecraft.getSoundManager()));
    }
}
