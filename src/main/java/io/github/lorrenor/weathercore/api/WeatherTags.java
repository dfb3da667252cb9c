/*
 * Defines tag keys in the weather registry under the weathercore namespace, so a weather's type
 * can be checked against a group with Weather.is.
 */
package io.github.lorrenor.weathercore.api;

import io.github.lorrenor.weathercore.WeatherCore;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class WeatherTags {

    public static final TagKey<WeatherType<?>> VANILLA_THUNDER = weathercoreKey("vanilla/thunder");
    public static final TagKey<WeatherType<?>> VANILLA_RAIN = weathercoreKey("vanilla/rain");
    public static final TagKey<WeatherType<?>> VANILLA_CLEAR = weathercoreKey("vanilla/clear");

    public static final TagKey<WeatherType<?>> RAIN = weathercoreKey("rain");
    public static final TagKey<WeatherType<?>> THICK_FOG = weathercoreKey("thick_fog");



    /**
     * Builds a key in the weather registry with the weathercore namespace and the given path.
     */
    private static TagKey<WeatherType<?>> weathercoreKey(String name) {
        return TagKey.create(WeatherCore.WEATHER_REGISTRY.key(), ResourceLocation.fromNamespaceAndPath("weathercore",name));
    }

}
