// Stand-in for the game's holder of a registry value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /**
     * The key the value is registered under; null for a direct holder.
     */
    default ResourceKey<T> getKey() {
        return null;
    }

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
