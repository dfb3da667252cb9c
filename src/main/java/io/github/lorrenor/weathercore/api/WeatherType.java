/*
 * Describes a kind of weather as registry data, not a running weather: particle limits, duration
 * range, selection weight, optional music and ambient loop, optional spawn rules and the
 * dimensions it may appear in. Builder collects these values over defaults and build() passes them
 * to the constructor; factorio builds one with every default. At run time create() turns the type
 * into a live Weather through its Factory, canSummonIn() filters by dimension, getWeight() serves
 * weighted random picks, and evalSpawnData() forwards spawn events to the optional spawn data.
 */
package io.github.lorrenor.weathercore.api;

import io.github.lorrenor.weathercore.WeatherCore;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.random.Weight;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The weather type, not the actual weather in a level.
 * Essentially registry data; weather instances are made through {@link #create}.
 */
public class WeatherType<T extends Weather> implements WeightedEntry {
    private final Factory<T> factory;
    /**
     * Music Event
     * Null by default.
     */
    @Nullable
    private final Music music;
    /**
     * Max range from the camera entity where particles will spawn
     */
    public final int maxParticleRange;
    /**
     * Max number of particles that are allowed to exist on each client side at the same time
     */
    public final int maxParticleAmount;
    /**
     * Min time the weather will last in ticks.
     */
    private final int minDuration;
    /**
     * Max time the weather will last in ticks.
     */
    private final int maxDuration;
    private final Weight weight;

    /**
     * Ambient Sound Event, played as a loop
     */
    @Nullable
    public final Holder<SoundEvent> ambientLoop;
    @Nullable
    private final WeatherSpawnData spawnData; // set null for no spawning
    /**
     * Dimension types this weather is allowed to spawn in
     * If null, any dimension is allowed
     */
    @Nullable
    public final Set<Object> allowedDimensionTypes; // Set of dimension type keys or dimension effects locations
    @Override
    public String toString() {
        return "WeatherType<" + this.getRegistryKey() + ">";
    }

    /**
     * Reverse lookup of this instance in WEATHER_REGISTRY, so the result depends on the type
     * having been registered; toString and the toggledownfall feedback message both use it.
     */
    public ResourceLocation getRegistryKey() {
        return WeatherCore.WEATHER_REGISTRY.getKey(this);
    }

    public WeatherType(Factory<T> factory, @Nullable Music music, int maxParticleRange, int maxParticleAmount,
                       int minDuration, int maxDuration, int weight,
                       @Nullable Holder<SoundEvent> ambientLoop,
                       @Nullable WeatherSpawnData spawnData, @Nullable Set<Object> allowedDimensionTypes) {
        this.factory = factory;
        this.music = music;
        this.maxParticleRange = maxParticleRange;
        this.maxParticleAmount = maxParticleAmount;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.weight = Weight.of(weight);
        this.ambientLoop = ambientLoop;
        this.spawnData = spawnData;
        this.allowedDimensionTypes = allowedDimensionTypes;
    }

    /**
     * The factory call comes before init, and init binds the new instance to the level, this type
     * and the scope, so the caller receives an instance that is already initialized.
     */
    public T create(Level level, Scope scope) {
        T instance = this.factory.create();
        instance.init(level, this, scope);
        return instance;
    }

    public int minDuration() {
        return minDuration;
    }

    public int maxDuration() {
        return maxDuration;
    }

    /**
     * Same as Builder.of(factory).build() with no setters: particle range and amount 1, duration
     * 60 to 300 ticks, weight 0, no music, loop or spawn data, and overworld only.
     */
    public static <T extends Weather> WeatherType<T> factorio(Factory<T> factory) {
        return WeatherType.Builder.<T>of(factory).build();
    }

    @Nullable
    public Music getMusic() {
        return music;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NotNull
    public Weight getWeight() {
        return weight;
    }

    /**
     * Does nothing when the type was built without spawn data; otherwise hands the event to it.
     */
    public void evalSpawnData(LevelEvent.PotentialSpawns event) {
        if (this.spawnData != null) {
            this.spawnData.eval(event);
        }
    }

    /**
     * A null set allows every level. Otherwise the level passes if the set holds its dimension
     * type's registry key or its dimension effects location. The set can mix both kinds, and
     * contains compares with equals. Example: with the builder's default set, the overworld
     * matches on both checks, while the nether matches on neither.
     */
    public boolean canSummonIn(Level level) {
        return this.allowedDimensionTypes == null ||
                this.allowedDimensionTypes.contains(level.dimensionTypeRegistration().getKey()) ||
                this.allowedDimensionTypes.contains(level.dimensionType().effectsLocation());
    }

    /**
     * create() calls this once per weather and initializes whatever it returns, so handing back a
     * shared instance would re-bind that instance to another level and scope.
     */
    public interface Factory<T extends Weather> {
        T create();
    }

    /**
     * Fluent builder: every setter stores its value and returns this, so calls chain in any order
     * before build(); fields that are never set keep the defaults below.
     */
    public static class Builder<T extends Weather> {
        private final Factory<T> factory;
        @Nullable
        private Music music = null;
        private int maxParticleRange = 1;
        private int maxParticleAmount = 1;
        private int minDuration = 60;
        private int maxDuration = 300;
        private int weight = 0;
        @Nullable
        private Holder<SoundEvent> ambientLoop = null;
        @Nullable
        private WeatherSpawnData spawnData = null;
        private Set<Object> allowedDimensionTypes;
        private boolean anyDimension = false;

        private Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Weather> Builder<T> of(Factory<T> factory) {
            return new Builder<>(factory);
        }

        public Builder<T> particle(int range, int amount) {
            this.maxParticleRange = range;
            this.maxParticleAmount = amount;
            return this;
        }

        public Builder<T> spawnData(WeatherSpawnData spawnData) {
            this.spawnData = spawnData;
            return this;
        }

        /**
         * The three music overloads chain from a namespace and path, to a ResourceLocation, to a
         * direct holder, and finally to the Music that build() passes on.
         */
        public Builder<T> music(String namespace, String path, int minDelay, int maxDelay) {
            return this.music(ResourceLocation.fromNamespaceAndPath(namespace, path), minDelay, maxDelay);
        }
        public Builder<T> music(ResourceLocation id, int minDelay, int maxDelay) {
            // The event gets a fixed range of 16 and is wrapped with Holder.direct, so it need not
            // be a registered sound.
            return this.music(Holder.direct(SoundEvent.createFixedRangeEvent(id, 16)), minDelay, maxDelay);
        }
        public Builder<T> music(Holder<SoundEvent> holder, int minDelay, int maxDelay) {
            // The final false tells the game not to replace music that is already playing;
            // minDelay and maxDelay bound the wait between plays.
            this.music = new Music(holder, minDelay, maxDelay, false);
            return this;
        }

        public Builder<T> weight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder<T> duration(int minDuration, int maxDuration) {
            this.minDuration = minDuration;
            this.maxDuration = maxDuration;
            return this;
        }
        public Builder<T> allowedDimensionTypes(Set<Object> dimensionTypes) {
            this.allowedDimensionTypes = dimensionTypes;
            return this;
        }

        public Builder<T> anyDimension() {
            this.anyDimension = true;
            return this;
        }

        public Builder<T> ambientLoop(Holder<SoundEvent> ambience) {
            this.ambientLoop = ambience;
            return this;
        }

        public WeatherType<T> build() {
            // The default mixes a dimension type key and an effects location, so canSummonIn
            // accepts the overworld through either check.
            Set<Object> dimensionTypes = this.allowedDimensionTypes != null ? this.allowedDimensionTypes
                    : Set.of(BuiltinDimensionTypes.OVERWORLD, BuiltinDimensionTypes.OVERWORLD_EFFECTS);
            // anyDimension overrides any set, including one passed explicitly: it passes null,
            // which canSummonIn treats as every dimension.
            return new WeatherType<>(this.factory, this.music, this.maxParticleRange, this.maxParticleAmount,
                    this.minDuration, this.maxDuration, this.weight, this.ambientLoop,
                    this.spawnData, this.anyDimension ? null : dimensionTypes);
        }

    }
}
