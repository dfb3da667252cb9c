/*
 * Declares the vanilla rain, thunder and clear weathers as entries of the mod's weather registry,
 * under the minecraft namespace. Each is built with a duration range and a weight of 100. The
 * suppliers run only when the deferred register creates its entries, so the register must be
 * attached to the mod event bus.
 */
package io.github.lorrenor.weathercore.init;

import io.github.lorrenor.weathercore.WeatherCore;
import io.github.lorrenor.weathercore.api.WeatherType;
import io.github.lorrenor.weathercore.weathers.ClearWeather;
import io.github.lorrenor.weathercore.weathers.RainWeather;
import io.github.lorrenor.weathercore.weathers.ThunderWeather;

import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class VanillaWeatherRegistry {

    public static final DeferredRegister<WeatherType<?>> WEATHER = DeferredRegister.create(WeatherCore.WEATHER_REGISTRY, "minecraft");

    public static final DeferredHolder<WeatherType<?>, WeatherType<RainWeather>> RAIN = WEATHER.register("rain", () ->
            WeatherType.Builder.of(RainWeather::new).duration(8000, 12000).weight(100).build());

    public static final DeferredHolder<WeatherType<?>, WeatherType<ThunderWeather>> THUNDER = WEATHER.register("thunder", () ->
            WeatherType.Builder.of(ThunderWeather::new).duration(3600, 15600).weight(100).build());

    /**
     * Of the three entries, only clear calls anyDimension; rain and thunder leave that builder
     * call out.
     */
    public static final DeferredHolder<WeatherType<?>, WeatherType<ClearWeather>> CLEAR = WEATHER.register("clear", () ->
            WeatherType.Builder.of(ClearWeather::new).duration(8000, 34000).weight(100).anyDimension().build());

}
