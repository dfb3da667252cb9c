// Stand-in for the game's saved data store of one dimension: <folder>/<name>.dat, gzipped NBT.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /**
     * Loads the named data from its file when there is one, else creates it.
     */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData cached = this.cache.get(name);
        if (cached != null) return (T) cached;
        Path file = this.folder.resolve(name + ".dat");
        T data;
        try {
            // Null stands where the game passes its registry lookup, so a deserializer used with
            // this stub gets no registries.
            data = Files.exists(file) ? factory.deserializer().apply(NbtIo.readCompressed(file).getCompound("data"), null) : factory.constructor().get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.cache.put(name, data);
        return data;
    }

    /**
     * Writes each dirty entry to its file.
     */
    public void save() {
        try {
            for (Map.Entry<String, SavedData> entry : this.cache.entrySet()) {
                if (!entry.getValue().isDirty()) continue;
                CompoundTag root = new CompoundTag();
                // The registry lookup passed to save is null here as well.
                root.put("data", entry.getValue().save(new CompoundTag(), null));
                Files.createDirectories(this.folder);
                NbtIo.writeCompressed(root, this.folder.resolve(entry.getKey() + ".dat"));
                entry.getValue().setDirty(false);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
