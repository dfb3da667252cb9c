/*
 * Pairs a weather type with a weight so it can serve as an entry in Minecraft's weighted random
 * selection; get() returns the type, and the weight stays changeable after construction.
 */
package io.github.lorrenor.weathercore.util;

import io.github.lorrenor.weathercore.api.WeatherType;

import net.minecraft.util.random.Weight;
import net.minecraft.util.random.WeightedEntry;

import org.jetbrains.annotations.NotNull;

public class WeightedWeatherEntry implements WeightedEntry {
    public final WeatherType<?> weatherType;
    private Weight weight;

    public WeightedWeatherEntry(WeatherType<?> weatherType, Weight weight) {
        this.weatherType = weatherType;
        this.weight = weight;
    }

    public WeatherType<?> get() {
        return this.weatherType;
    }

    /**
     * Replaces the weight in place, so later getWeight calls see the new value.
     */
    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    @NotNull
    @Override
    public Weight getWeight() {
        return this.weight;
    }
}
