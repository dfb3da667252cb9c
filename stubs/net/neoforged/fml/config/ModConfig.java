// Stand-in for FML's config of a mod: a spec and the side it belongs to.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type getType, ModConfigSpec getSpec) {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
