// Stand-in for the game's chunk source of a server level, reduced to its saved data store.
package net.minecraft.server.level;

import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerChunkCache {
    private final DimensionDataStorage dataStorage;

    public ServerChunkCache(DimensionDataStorage dataStorage) {
        this.dataStorage = dataStorage;
    }

    public DimensionDataStorage getDataStorage() {
        return this.dataStorage;
    }
}
