// Stand-in for NeoForge's level events.
package net.neoforged.neoforge.event.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event {
    private final LevelAccessor level;

    protected LevelEvent(LevelAccessor level) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return this.level;
    }

    public static class Load extends LevelEvent {
        public Load(LevelAccessor level) {
            super(level);
        }
    }

    public static class Unload extends LevelEvent {
        public Unload(LevelAccessor level) {
            super(level);
        }
    }

    /**
     * The mobs of one category that may spawn at a place; listeners edit the list.
     */
    public static class PotentialSpawns extends LevelEvent {
        private final MobCategory mobCategory;
        private final BlockPos pos;
        private final List<SpawnerData> list;

        public PotentialSpawns(LevelAccessor level, MobCategory category, BlockPos pos, List<SpawnerData> oldList) {
            super(level);
            this.mobCategory = category;
            this.pos = pos;
            this.list = new ArrayList<>(oldList);
        }

        public MobCategory getMobCategory() {
            return this.mobCategory;
        }

        public BlockPos getPos() {
            return this.pos;
        }

        public List<SpawnerData> getSpawnerDataList() {
            return Collections.unmodifiableList(this.list);
        }

        public void addSpawnerData(SpawnerData data) {
            this.list.add(data);
        }

        public boolean removeSpawnerData(SpawnerData data) {
            return this.list.remove(data);
        }
    }
}
