/*
 * Keeps the per-level list of active weathers, persists it as saved data, and tells players about
 * it. tick advances and expires each weather, keeps at least one Global weather by picking a
 * weighted random type, and pushes changes out. Global weathers are mirrored into the level's
 * vanilla rain and thunder flags and sent as a list of registry ids, while centered weathers are
 * sent in their own packet. Instances are built through create or load rather than the private
 * constructor, and get delegates to GlobalWeatherManager.
 */
package io.github.lorrenor.weathercore.api;

import io.github.lorrenor.weathercore.GlobalWeatherManager;
import io.github.lorrenor.weathercore.WeatherCore;
import io.github.lorrenor.weathercore.api.Scope.Centered;
import io.github.lorrenor.weathercore.api.Scope.Global;
import io.github.lorrenor.weathercore.api.events.RandomWeatherSelectEvent;
import io.github.lorrenor.weathercore.init.VanillaWeatherRegistry;
import io.github.lorrenor.weathercore.packets.UpdateCenteredWeathersPacket;
import io.github.lorrenor.weathercore.packets.UpdateCenteredWeathersPacket.CenteredWeatherData;
import io.github.lorrenor.weathercore.packets.UpdateWeathersPacket;
import io.github.lorrenor.weathercore.util.WeightedWeatherEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtFormatException;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.Weight;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.jetbrains.annotations.NotNull;

public class WeatherManager extends SavedData {
    private final ServerLevel level;
    private final RandomSource random = RandomSource.create();

    /**
     * Holds global and centered weathers together; callers tell them apart by the scope subclass.
     */
    private final ArrayList<Weather> weathers = new ArrayList<>();

    private WeatherManager(ServerLevel level) {
        this.level = level;
    }

    /**
     * Sends the current state when a player joins; both updates go to every player in the level,
     * not only the new one.
     */
    public void playerAdded(Player player)
    {
        this.centeredWeatherUpdate();
        this.weatherUpdate();
    }

    //Ticking related methods
    public void tick()
    {
        // Skips the whole tick, including countdowns and replacement, while the tick rate manager
        // is not running normally.
        if (!this.level.tickRateManager().runsNormally()) {
            return;
        }
        boolean centeredWeatherChanged = false;
        boolean globalWeatherChanged = false;
        // Uses the iterator's remove so expired weathers can be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<Weather> it = this.weathers.iterator();
        while (it.hasNext()) {
            var weather = it.next();
            weather.onServerTick(this.level);
            // The countdown is decremented after onServerTick, so a weather loaded with duration 1
            // gets one server tick and is then removed.
            weather.setTimeLeft(weather.getTimeLeft()-1);
            if(weather.getTimeLeft() <= 0)
            {
                it.remove();
                if(weather.scope() instanceof Centered)
                {
                    centeredWeatherChanged = true;
                    this.setDirty();
                } else if (weather.scope() instanceof Global) {
                    globalWeatherChanged = true;
                    this.setDirty();
                }
            }


        }
        // Centered weathers are resent every tick while any exist, and once more on the tick the
        // last one expires so clients drop it.
        if(centeredWeatherChanged || this.hasCenteredWeather())
            this.centeredWeatherUpdate();
        //Global weather logic
        Optional<Weather>firstWeather = this.weathers.stream().filter(w->w.scope() instanceof Global).findFirst();

        // This keeps at least one global weather at all times: a new one is picked as soon as the
        // last one expires. When others remain, the level and players learn what is left.
        if(firstWeather.isEmpty())
            this.setRandomGlobalWeather();
        else if(globalWeatherChanged)
            this.weatherUpdate();


    }



    public Optional<WeatherType<?>> getRandomGlobalWeather() {
        // Starts from every registered type allowed in this level, weighted by each type's weight.
        Map<WeatherType<?>, Weight> weights = WeatherCore.WEATHER_REGISTRY.stream()
                .filter(w -> w.canSummonIn(this.level))
                .collect(Collectors.toMap(Function.identity(), WeatherType::getWeight));

        // Listeners may change the weights or cancel; on cancel the event's consumers are told no
        // weather was chosen and nothing is picked.
        RandomWeatherSelectEvent event = new RandomWeatherSelectEvent(weights, this.level);
        event = NeoForge.EVENT_BUS.post(event);
        if(event.isCanceled()) {
            event.getConsumers().forEach(c -> c.accept(Optional.empty()));
            return Optional.empty();
        }

        // Types already running globally are excluded, so the pick never duplicates one; if every
        // candidate is excluded or the list is empty, the result is empty.
        Set<WeatherType<?>> currentGlobals = this.weathers.stream().filter(w -> w.scope() instanceof Global)
                .map(Weather::type).collect(Collectors.toSet());
        Optional<WeightedWeatherEntry> choice = WeightedRandomList.create(event
                .getWeights()
                .entrySet()
                .stream()
                .filter(e->!currentGlobals.contains(e.getKey()))
                .map(e->new WeightedWeatherEntry(e.getKey(),e.getValue()))
                .toList()).getRandom(this.random);

        Optional<WeatherType<?>> result = choice.map(e->e.weatherType);
        event.getConsumers().forEach(c -> c.accept(result));
        return result;
    }

    /**
     * Drops all global weathers first, then adds the picked type, or CLEAR when nothing was
     * picked.
     */
    public Weather setRandomGlobalWeather()
    {
        Optional<WeatherType<?>> randomWeather = this.getRandomGlobalWeather();
        this.weathers.removeIf(weather -> weather.scope() instanceof Global);
        if(randomWeather.isPresent())
            return this.overrideWeather(randomWeather.get());

        return this.addWeather(VanillaWeatherRegistry.CLEAR.get());
    }

    /**
     * Creates and adds a new centered weather to the weatherManager.
     * @param id The id of a WeatherType.
     * @param center The center of the weather
     * @param radius The radius of the weather
     */
    public Weather addCenteredWeather(ResourceLocation id, Vec3 center, float radius) {

        // An unregistered id throws NullPointerException here, before the namespace check rejects
        // ids in the minecraft namespace.
        WeatherType<?> weatherType = Objects.requireNonNull(WeatherCore.WEATHER_REGISTRY.get(id));
        if(id.getNamespace().equals("minecraft"))
            throw new IllegalArgumentException("Centered weather can't be from minecraft");

        return this.addCenteredWeather(weatherType, new Centered(center, radius));
    }

    /**
     * Creates and adds a new centered weather to the weatherManager.
     * @param weatherType A WeatherType.
     * @param scope A centered scope
     */
    public <T extends Weather> T addCenteredWeather(WeatherType<T> weatherType, Centered scope) {

        // Each call adds a new entry even for a type already present, unlike addWeather for
        // globals; clients then receive the full centered list at once.
        T weather = weatherType.create(this.level, scope);

        this.weathers.add(weather);
        this.setDirty();

        this.centeredWeatherUpdate();
        return weather;
    }

    /**
     * Creates and adds a new global weather to the weatherManager.
     * @param weatherType A WeatherType.
     */
    public <T extends Weather> T addWeather(WeatherType<T> weatherType)
    {
        // Only one global weather per type is allowed; adding a duplicate throws.
        if(this.containsWeather(weatherType))
        {
            throw new IllegalStateException("Attempt to create a add a weather that already exists");
        }
        T weather = weatherType.create(this.level, new Scope.Global());

        this.weathers.add(weather);
        this.weatherUpdate();
        return weather;
    }
    public boolean containsWeather(WeatherType<?> type)
    {
        return this.weathers.stream().anyMatch(weather -> weather.scope() instanceof Global && weather.type() == type);
    }

    public Stream<Weather> weathersAt(Vec3 pos)
    {
        // Global scopes report intensity 1 everywhere, so every global weather is included along
        // with the centered ones covering pos.
        return this.weathers.stream().filter(w->w.scope().intensityAt(pos)>0.0F);
    }

    /**
     * Clears all global-scoped weathers, then adds the given weather type.
     * @param weatherType The given weather type
     * @return the weather created
     */
    public Weather overrideWeather(WeatherType<?> weatherType)
    {
        this.weathers.removeIf(weather -> weather.scope() instanceof Global);
        return this.addWeather(weatherType);
    }

    /**
     * Marks the data dirty, then maps global weathers onto vanilla flags: thunder sets rain and
     * thunder, rain sets rain only, each with a duration of Integer.MAX_VALUE. Calls happen in
     * list order, so if both are present the later one decides; thunder then rain leaves the level
     * raining without thunder. With neither, the level is set clear for Integer.MAX_VALUE ticks.
     */
    private void weatherUpdate()
    {
        this.setDirty();
        boolean isClear = true;
        for(Weather weather : this.weathers) {
            if (!(weather.scope() instanceof Global)) {
                continue;
            }
            if(weather.type() == VanillaWeatherRegistry.THUNDER.get())
            {
                this.level.setWeatherParameters(0,Integer.MAX_VALUE,true, true);
                isClear = false;
            }
            else if(weather.type() == VanillaWeatherRegistry.RAIN.get())
            {
                this.level.setWeatherParameters(0,Integer.MAX_VALUE,true, false);
                isClear = false;
            }
        }
        if(isClear)
        {
            this.level.setWeatherParameters(Integer.MAX_VALUE,0,false, false);
        }
        // Clients receive the registry ids of all global weathers, in list order.
        var ids = this.weathers.stream().filter(weather -> weather.scope() instanceof Global)
                .map(w-> WeatherCore.WEATHER_REGISTRY.getKey(w.type()))
                .toList();
        for(var serverPlayer: this.level.players())
            PacketDistributor.sendToPlayer(serverPlayer, new UpdateWeathersPacket(ids));
    }
    private void centeredWeatherUpdate()
    {
        // The snapshot of every centered weather is built once and sent to each player in the
        // level.
        var centeredWeathers = this.weathers.stream().filter(weather -> weather.scope() instanceof Centered)
                .map(CenteredWeatherData::fromWeather)
                .toList();
        for(var serverPlayer: this.level.players()) {

            PacketDistributor.sendToPlayer(serverPlayer, new UpdateCenteredWeathersPacket(centeredWeathers));
        }
    }
    private boolean hasCenteredWeather()
    {
        return this.weathers.stream().anyMatch(weather -> weather.scope() instanceof Centered);
    }

    //Serialization and deserialization
    public static WeatherManager get(ServerLevel level)
    {
        return GlobalWeatherManager.getManager(level);
    }

    public static WeatherManager create(ServerLevel world) {
        return new WeatherManager(world);
    }


    /**
     * Writes id, uuid, remaining ticks, subclass data and scope; an unregistered type throws
     * NbtFormatException, which save does not catch.
     */
    private static CompoundTag weatherToNbt(Weather weather) {
        CompoundTag tag = new CompoundTag();

        ResourceLocation key = WeatherCore.WEATHER_REGISTRY.getKey(weather.type());
        UUID uuid = weather.uuid();

        if (key == null) {
            throw new NbtFormatException("Invalid registry key " + weather.type().toString());
        }
        tag.putString("id", key.toString());
        tag.putUUID("uuid", uuid);
        tag.putInt("duration", weather.getTimeLeft());
        tag.put("data", weather.saveNbt());
        tag.put("scope", weather.scope().toTag());
        return tag;
    }
    private Weather weatherFromNbt(CompoundTag tag) throws NbtFormatException {
        ResourceLocation id = ResourceLocation.parse(tag.getString("id"));
        WeatherType<?> weatherType = WeatherCore.WEATHER_REGISTRY.get(id);
        if(weatherType==null)
            throw new NbtFormatException("Invalid registry key "+id.toString());
        // The scope is rebuilt from its own tag before the weather is created; the saved uuid,
        // remaining duration and subclass data are applied after creation.
        var weather = weatherType.create(this.level, Scope.fromTag(tag.getCompound("scope")));
        weather.setSyncUuid(tag.getUUID("uuid"));
        weather.setTimeLeft(tag.getInt("duration"));
        weather.loadNbt(tag.getCompound("data"));

        return weather;
    }

    @Override
    public @NotNull CompoundTag save(@NotNull CompoundTag nbt, HolderLookup.Provider provider) {
        ListTag allWeathers = new ListTag(this.weathers.size());
        for (Weather weather : this.weathers) {
            allWeathers.add(weatherToNbt(weather));
        }

        nbt.put("weathers", allWeathers);
        return nbt;
    }

    public static WeatherManager load(@NotNull CompoundTag nbt,HolderLookup.Provider provider, ServerLevel level) {
        var manager = create(level);
        // Entries with an unknown weather id are logged at trace level and skipped; other
        // failures, such as an unknown scope type, are not caught here.
        for (Tag tag : nbt.getList("weathers", Tag.TAG_COMPOUND)) {
            try {
                Weather weather = manager.weatherFromNbt((CompoundTag) tag);
                manager.weathers.add(weather);
            } catch (NbtFormatException e) {
                WeatherCore.LOGGER.trace(e.getMessage(), e);
            }
        }
        // Right after loading, the vanilla flags are set from the restored globals and both
        // packets are sent.
        manager.weatherUpdate();
        manager.centeredWeatherUpdate();
        return manager;
    }





}
