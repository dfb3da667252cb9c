/*
 * Cancellable event that exposes the per-type weights used to pick a random weather for a server
 * level, so listeners can adjust weights and register callbacks for the outcome.
 */
package io.github.lorrenor.weathercore.api.events;

import io.github.lorrenor.weathercore.api.WeatherType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.Weight;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

import org.jetbrains.annotations.NotNull;

public class RandomWeatherSelectEvent extends Event implements ICancellableEvent {
    /**
     * Stored by reference rather than copied, so changes made through this event show up in the
     * map of whoever created it.
     */
    private final Map<WeatherType<?>, Weight> weightsMap;
    private final List<Consumer<Optional<WeatherType<?>>>> consumers = new ArrayList<>();
    private final ServerLevel level;
    public RandomWeatherSelectEvent(Map<WeatherType<?>, @NotNull Weight> weightsMap, ServerLevel level) {
        this.weightsMap = weightsMap;
        this.level = level;
    }

    public Map<WeatherType<?>, Weight> getWeights() {
        return weightsMap;
    }

    /**
     * Only types already in the map are changed; unknown keys are ignored. Example: change(type, w
     * -> w * 2) turns a weight of 10 into 20.
     */
    public RandomWeatherSelectEvent change(WeatherType<?> key, IntUnaryOperator function) {
        if (this.weightsMap.containsKey(key)) {
            int old = this.weightsMap.get(key).asInt();
            this.weightsMap.put(key, Weight.of(function.applyAsInt(old)));
        }
        return this;
    }

    /**
     * Consumers are only stored here; they are read back through getConsumers, which returns the
     * live list.
     */
    public RandomWeatherSelectEvent callback(Consumer<Optional<WeatherType<?>>> consumer) {
        this.consumers.add(consumer);
        return this;
    }

    public List<Consumer<Optional<WeatherType<?>>>> getConsumers() {
        return consumers;
    }

    public ServerLevel getLevel() {
        return level;
    }


}
