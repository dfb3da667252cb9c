// Stand-in for NeoForge's holder of a value registered later.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Bound only by DeferredRegister, unlike NeoForge's holder, which looks its value up in the
 * registry.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return this.id;
    }

    @SuppressWarnings("unchecked")
    void bind(R value) {
        this.value = (T) value;
    }

    @Override
    public T get() {
        if (this.value == null) throw new NullPointerException("Trying to access unbound value: " + this.id);
        return this.value;
    }
}
