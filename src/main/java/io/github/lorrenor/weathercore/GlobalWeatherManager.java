/*
 * Keeps one WeatherManager per loaded server level. When a level loads, its manager is fetched
 * from the level's saved data under the mod id, created or loaded as needed, and cached in a map.
 * The entry is dropped when the level unloads, and the manager is ticked on each server level
 * tick. Ticking relies on the load handler having already run for that level.
 */
package io.github.lorrenor.weathercore;

import io.github.lorrenor.weathercore.api.WeatherManager;

import java.util.HashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class GlobalWeatherManager {
    private static final HashMap<ServerLevel, WeatherManager> managers = new HashMap<>();

    public static WeatherManager getManager(ServerLevel level) {
        return managers.get(level);
    }

    public static void onLevelLoaded(LevelAccessor level) {
        if(level instanceof ServerLevel world) {
            DimensionDataStorage dataStorage = world.getChunkSource().getDataStorage();

            // computeIfAbsent returns the stored instance if there is one, otherwise it reads
            // saved NBT through load or builds a fresh manager through create, so weather state
            // survives restarts.
            WeatherManager manager = dataStorage.computeIfAbsent(
                    new SavedData.Factory<>(() -> WeatherManager.create(world),
                            (nbt, provider) -> WeatherManager.load(nbt, provider, world)),
                    WeatherCore.MODID);

            managers.put(world, manager);
        }
    }

    public static void onLevelUnloaded(LevelAccessor level) {
        if(level instanceof ServerLevel world) {
            managers.remove(world);
        }
    }

    public static void onTick(Level level) {
        if(!level.isClientSide()) {
            // getManager returns null for a level that onLevelLoaded never saw, so this depends on
            // the level load event firing before the first tick.
            getManager((ServerLevel)level).tick();
        }
    }
}
