// Stand-in for the game's registry: an ordered id to value map with tags read from data files.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final int maxId;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public Registry(ResourceKey<Registry<T>> key, ResourceLocation defaultKey, int maxId) {
        this.key = key;
        this.defaultKey = defaultKey;
        this.maxId = maxId;
    }

    public void register(ResourceLocation id, T value) {
        if (this.entries.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        if (this.entries.size() >= this.maxId) throw new IllegalStateException("Registry " + this.key.location() + " is full");
        this.entries.put(id, value);
        this.keys.put(value, id);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    /**
     * An unknown id gives the default key's value when that key is registered, else null.
     */
    public T get(ResourceLocation id) {
        T value = this.entries.get(id);
        return value != null || this.defaultKey == null ? value : this.entries.get(this.defaultKey);
    }

    public ResourceLocation getKey(T value) {
        return this.keys.get(value);
    }

    public Set<ResourceLocation> keySet() {
        return this.entries.keySet();
    }

    public Stream<T> stream() {
        return this.entries.values().stream();
    }

    /**
     * Members come from data/<ns>/tags/<registry ns>/<registry path>/<tag path>.json on the classpath;
     * a tag without a file is empty.
     */
    public List<Holder<T>> getOrCreateTag(TagKey<T> tag) {
        return this.tags.computeIfAbsent(tag, t -> {
            ResourceLocation registry = this.key.location();
            // The registry namespace is always in the path here, so a minecraft registry's tags
            // sit under tags/minecraft/<path>, where the game looks in tags/<path>.
            String file = "data/" + t.location().getNamespace() + "/tags/" + registry.getNamespace() + "/"
                    + registry.getPath() + "/" + t.location().getPath() + ".json";
            List<Holder<T>> members = new ArrayList<>();
            try (InputStream in = Registry.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) return members;
                // Each entry is read as a plain id string, so the #tag references and {id,
                // required} objects the game accepts fail here.
                for (JsonElement value : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                    T member = this.entries.get(ResourceLocation.parse(value.getAsString()));
                    if (member != null) members.add(Holder.direct(member));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return members;
        });
    }
}
