/*
 * Records whether each listed optional mod is present; register() queries the mod list once, and
 * until it runs isLoaded() returns false.
 */
package io.github.lorrenor.weathercore.compat;

import net.neoforged.fml.ModList;

public enum Addons {
    DISTANT_HORIZONS("distanthorizons");

    private final String modId;
    private boolean loaded;

    Addons(String modId) {
        this.modId = modId;
        this.loaded = false;
    }

    public static void register() {
        for (Addons addon : values()) {
            addon.loaded = ModList.get().isLoaded(addon.modId);
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public String getModId() {
        return modId;
    }
}
