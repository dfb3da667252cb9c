// Stand-in for FML's list of the mods present.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    private static ModList instance = new ModList(Set.of());
    private final Set<String> modIds;

    ModList(Set<String> modIds) {
        this.modIds = modIds;
    }

    static void set(Set<String> modIds) {
        instance = new ModList(Set.copyOf(modIds));
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return this.modIds.contains(modId);
    }
}
