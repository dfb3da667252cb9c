/*
 * Collects spawn changes for a weather and applies them to a level's potential-spawn event. The
 * consumer passed to the constructor fills in additions and removals through add and remove, and
 * it runs once, on the first eval. Each eval then strips spawn entries whose entity type is marked
 * for removal and adds the stored entries that belong to the event's mob category.
 */
package io.github.lorrenor.weathercore.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;
import net.neoforged.neoforge.event.level.LevelEvent.PotentialSpawns;

public class WeatherSpawnData {
        private Consumer<WeatherSpawnData> consumer;
        private final List<SpawnerData> spawnerDatasToAdd = new ArrayList<>();
        private final Set<EntityType<?>> entitiesToRemove = new HashSet<>();
        private boolean initialized = false;

        public WeatherSpawnData(Consumer<WeatherSpawnData> initConsumer)
        {
            this.consumer = initConsumer;
        }
        private static Optional<SpawnerData> getSpawnerData(List<SpawnerData> view, EntityType<?> entityType)
        {
            return view
                    .stream()
                    .filter(d->d.type==entityType)
                    .findFirst();
        }

        /**
         * Entries are kept in a list, so adding the same type twice makes it appear twice in every
         * matching event.
         */
        public void add(Holder<EntityType<?>> holder, int weight, int minCount, int maxCount) {
            this.spawnerDatasToAdd.add(new SpawnerData
                    (holder.value(),weight,minCount,maxCount));

        }
        public void add(EntityType<?> entityType, int weight, int minCount, int maxCount) {
            this.spawnerDatasToAdd.add(new SpawnerData
                    (entityType,weight,minCount,maxCount));

        }

        public void remove(Holder<EntityType<?>> holder) {
            this.entitiesToRemove.add(holder.value());
        }
        /**
         * Wraps the type in a direct holder only to pass it to the holder overload, which unwraps
         * it again.
         */
        public void remove(EntityType<?> entityType) {
            this.remove(Holder.direct(entityType));
        }

        public void eval(PotentialSpawns event) {
            if (!this.initialized) {
                this.initialized = true;
                this.consumer.accept(this);
            }
            if (!this.entitiesToRemove.isEmpty()) {

                // Iterate over a copy, since entries are removed from the event's list
                for(SpawnerData el : new ArrayList<>(event.getSpawnerDataList()))
                {
                    if(entitiesToRemove.contains(el.type))
                    {
                        event.removeSpawnerData(el);
                    }
                }
            }
            for(SpawnerData data: this.spawnerDatasToAdd)
            {
                // Only entries whose entity category equals the event's category are added, so a
                // creature entry is skipped when monster spawns are being collected.
                if(event.getMobCategory()==data.type.getCategory())
                {
                    event.addSpawnerData(data);
                }

            }
        }

    }
