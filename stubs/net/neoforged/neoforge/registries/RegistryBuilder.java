// Stand-in for NeoForge's builder of a new registry.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryBuilder<T> {
    private final ResourceKey<Registry<T>> key;
    private ResourceLocation defaultKey;
    private int maxId = Integer.MAX_VALUE;

    public RegistryBuilder(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    /**
     * Client and server share one process here, so there is nothing to sync.
     */
    public RegistryBuilder<T> sync(boolean sync) {
        return this;
    }

    public RegistryBuilder<T> defaultKey(ResourceLocation key) {
        this.defaultKey = key;
        return this;
    }

    public RegistryBuilder<T> maxId(int maxId) {
        this.maxId = maxId;
        return this;
    }

    public Registry<T> create() {
        return new Registry<>(this.key, this.defaultKey, this.maxId);
    }
}
