/*
 * Hooks into the Distant Horizons event that fires before its fog is drawn, and blends the far fog
 * toward this mod's own start and end percentages while fog blocks the sky. The blend eases in and
 * out over successive renders. The listener is attached only when bind() is called.
 */
package io.github.lorrenor.weathercore.compat;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeFogRenderEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiMutableFogRenderParam;

import io.github.lorrenor.weathercore.WeatherCoreClient;

import net.minecraft.util.Mth;

public class DhCustomFogRenderEvent extends DhApiBeforeFogRenderEvent
{
    private float fade = 0f;

    public void beforeRender(DhApiCancelableEventParam<EventParam> event) {
        if (WeatherCoreClient.doesFogBlockSky()) {
            // Each render call moves fade by 0.0125, so going fully from 0 to 1 or back takes 80
            // calls.
            fade = Math.min(fade + 0.0125f, 1f);
        } else {
            fade = Math.max(fade - 0.0125f, 0f);
        }
        if (fade > 0) {
            DhApiMutableFogRenderParam fogParams = event.value.getFogRenderParam();
            // With fade 0.5, a Distant Horizons start of 0.8 and a target of 0.2, the result is
            // 0.5; at fade 1 the target replaces the original value.
            float start = Mth.lerp(fade, fogParams.getFarFogStartPercent(), WeatherCoreClient.fogStartPercent);
            float end = Mth.lerp(fade, fogParams.getFarFogEndPercent(), WeatherCoreClient.fogEndPercent);
            fogParams.setFarFogStartPercent(Math.clamp(start, 0f, 1f));
            fogParams.setFarFogEndPercent(Math.clamp(end, 0f, 1f));
        }

    }

    public static void bind() {
        DhApi.events.bind(DhApiBeforeFogRenderEvent.class, new DhCustomFogRenderEvent());
    }

}
