/*
 * Declares two NeoForge config specs: a client spec holding the Distant Horizons workaround switch
 * and the fog color and fog range switches, and a server spec holding the temperature and thirst
 * switches. Each builder collects the values defined on it in declaration order. Each spec is
 * built right after its last define, so it contains exactly the values declared above it. The mod
 * constructor registers the server spec on every dist and the client spec only on the client.
 */
package io.github.lorrenor.weathercore;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    //Client
    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();

    // DH integration
    public static final ModConfigSpec.ConfigValue<Boolean> DH_INTEGRATION_ENABLED = CLIENT_BUILDER
        .translation("weathercore.config.distant_horizons_integration")
        .comment("Experimental workaround for Distant Horizons. Might need to restart Minecraft after that.")
        .define("distant_horizons_integration", true);

    public static final ModConfigSpec.ConfigValue<Boolean> ENABLE_FOG_COLOR = CLIENT_BUILDER
            .translation("weathercore.config.enable_fog_color")
            .comment("Enable the fog color change by WeatherCore.")
            .define("enable_fog_color", true);

    public static final ModConfigSpec.ConfigValue<Boolean> ENABLE_FOG_COMPUTE = CLIENT_BUILDER
            .translation("weathercore.config.enable_fog_compute")
            .comment("Enable the fog range changes by WeatherCore.")
            .define("enable_fog_compute", true);

    /**
     * Built only after every client define above it; a value defined on CLIENT_BUILDER below this
     * line would not be part of CLIENT_SPEC.
     */
    public static final ModConfigSpec CLIENT_SPEC = CLIENT_BUILDER.build();

    //Server
    private static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.ConfigValue<Boolean> ENABLE_TEMPERATURE = SERVER_BUILDER
            .translation("weathercore.config.enable_temperature")
            .comment("If Enabled, WeatherCore will change mechanics from integrated temperature mods to only activate temperature system when the players are inside a weather affecting temperature.")
            .define("enable_temperature", false);

    public static final ModConfigSpec.ConfigValue<Boolean> ENABLE_THIRST = SERVER_BUILDER
            .translation("weathercore.config.enable_thirst")
            .comment("If Enabled, WeatherCore will change mechanics from integrated thirst mods to only activate thirst system when the players are inside a weather affecting thirst.")
            .define("enable_thirst", false);

    /**
     * Same ordering rule as the client spec: the two server values above make up the whole server
     * spec.
     */
    public static final ModConfigSpec SERVER_SPEC = SERVER_BUILDER.build();

    static void onLoad(final ModConfigEvent event) {
    }
}
