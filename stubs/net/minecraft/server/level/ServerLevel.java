// Stand-in for the game's server world of one dimension: players, entities, vanilla weather, spawns.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public class ServerLevel extends Level {
    /**
     * The mobs the world's biome offers, by category.
     */
    private static final Map<MobCategory, List<SpawnerData>> BIOME_SPAWNS = Map.of(
            MobCategory.MONSTER, List.of(new SpawnerData(EntityType.ZOMBIE, 100, 4, 4), new SpawnerData(EntityType.SPIDER, 100, 4, 4)),
            MobCategory.CREATURE, List.of(new SpawnerData(EntityType.COW, 8, 4, 4)));

    private final ServerChunkCache chunkSource;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private boolean raining;
    private boolean thundering;

    public ServerLevel(ResourceKey<Level> dimension, Holder<DimensionType> dimensionType, Path dataFolder) {
        super(dimension, dimensionType, new TickRateManager(), new HashSet<>(), false);
        this.chunkSource = new ServerChunkCache(new DimensionDataStorage(dataFolder));
    }

    public ServerChunkCache getChunkSource() {
        return this.chunkSource;
    }

    public List<ServerPlayer> players() {
        return this.players;
    }

    public ServerPlayer getRandomPlayer() {
        return this.players.isEmpty() ? null : this.players.get(this.random.nextInt(this.players.size()));
    }

    public void addFreshEntity(Entity entity) {
        this.entities.add(entity);
    }

    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(this.players);
        all.addAll(this.entities);
        return all;
    }

    /**
     * Only the two flags are kept; clearTime and weatherTime are ignored here, whereas the game
     * uses them to set how long clear weather and rain last.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean isRaining() {
        return this.raining;
    }

    public boolean isThundering() {
        return this.thundering;
    }

    /**
     * The mobs of a category that may spawn at a place, after LevelEvent.PotentialSpawns.
     */
    public List<SpawnerData> mobsAt(MobCategory category, BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new LevelEvent.PotentialSpawns(this, category, pos, BIOME_SPAWNS.get(category))).getSpawnerDataList();
    }
}
